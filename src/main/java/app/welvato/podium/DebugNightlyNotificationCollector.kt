package app.welvato.podium

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Emits the debug nightly-notification flag from each [Preferences], defaulting to `false`. */
class DebugNightlyNotificationCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key yields false, so the nightly notification reads as off until it is first
        // written.
        downstream.emit(value[SettingsKeys.DEBUG_ENABLE_NIGHTLY_NOTIFICATION] ?: false)
    }
}
