package app.welvato.podium

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** [Flow] of the debug update-notification flag, mapped from a [Preferences] flow. */
class DebugUpdateNotificationFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect subscribes to the Preferences flow afresh and emits one Boolean per
        // snapshot.
        upstream.collect(DebugUpdateNotificationCollector(collector))
    }
}
