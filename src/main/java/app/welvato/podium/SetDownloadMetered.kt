/*
 * A suspend function object that writes the captured metered-download flag into the mutable
 * preferences it receives.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.MutablePreferences

internal class SetDownloadMetered(private val enable: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Replaces any earlier value under this key.
        preferences[SettingsKeys.BEHAVIOR_DOWNLOAD_METERED] = enable
    }
}
