package app.welvato.podium

import androidx.datastore.preferences.core.MutablePreferences

/** Preferences edit that stores [enable] as the debug nightly-notification flag. */
internal class EnableNightlyNotificationEdit(
    private val enable: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Writing the key makes the value explicit, so later reads return it rather than the false
        // default.
        preferences[SettingsKeys.DEBUG_ENABLE_NIGHTLY_NOTIFICATION] = enable
    }
}
