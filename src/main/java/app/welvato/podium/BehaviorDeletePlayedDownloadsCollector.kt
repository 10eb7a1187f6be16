package app.welvato.podium

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Emits the delete-played-downloads flag from each [Preferences], defaulting to `false`. */
class BehaviorDeletePlayedDownloadsCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key yields false, so the flag reads as off until it is first written; each
        // Preferences value produces exactly one emission.
        downstream.emit(value[SettingsKeys.BEHAVIOR_DELETE_PLAYED_DOWNLOADS] ?: false)
    }
}
