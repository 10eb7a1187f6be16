/*
 * A suspend function object that writes the captured roaming podcast-update flag into the mutable
 * preferences it receives.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.MutablePreferences

internal class SetUpdatePodcastsInRoaming(private val enable: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Replaces any earlier value stored under this key.
        preferences[SettingsKeys.BEHAVIOR_UPDATE_PODCASTS_IN_ROAMING] = enable
    }
}
