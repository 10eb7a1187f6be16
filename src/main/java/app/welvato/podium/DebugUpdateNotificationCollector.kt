package app.welvato.podium

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Emits the debug update-notification flag from each [Preferences], defaulting to `false`. */
class DebugUpdateNotificationCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key yields false, so the update notification reads as off until it is first
        // written.
        downstream.emit(value[SettingsKeys.DEBUG_ENABLE_UPDATE_NOTIFICATION] ?: false)
    }
}
