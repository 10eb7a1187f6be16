/*
 * A suspend function object that writes the captured podcast-update interval, in minutes, into the
 * mutable preferences it receives.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.MutablePreferences

internal class SetUpdatePodcastsIntervalMinutes(private val minutes: Int) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // The value is stored unchanged, with no range check.
        preferences[SettingsKeys.BEHAVIOR_UPDATE_PODCASTS_INTERVAL_MINUTES] = minutes
    }
}
