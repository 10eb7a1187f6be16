package app.welvato.podium

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** [Flow] of the delete-downloads-after-seconds value, mapped from a [Preferences] flow. */
class BehaviorDeleteAfterSecondsFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each collect subscribes to the Preferences flow afresh; completion and exceptions of the
        // upstream pass through to the caller.
        upstream.collect(BehaviorDeleteAfterSecondsCollector(collector))
    }
}
