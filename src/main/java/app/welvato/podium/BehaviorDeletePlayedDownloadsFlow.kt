package app.welvato.podium

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

/** [Flow] of the delete-played-downloads flag, mapped from a [Preferences] flow. */
class BehaviorDeletePlayedDownloadsFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A new collector wraps each downstream collector, so every collect call reads the
        // upstream Preferences flow independently and maps each snapshot.
        upstream.collect(BehaviorDeletePlayedDownloadsCollector(collector))
    }
}
