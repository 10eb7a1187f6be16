/*
 * Stores the given flag under the same key that PrivacyDisableAppleCollector reads, so that
 * collector emits it from later snapshots.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun SettingsRepository.Privacy.setDisableApplePodcastsApi(
    preferences: MutablePreferences,
    disable: Boolean
) {
    preferences[SettingsKeys.PRIVACY_DISABLE_APPLE_PODCASTS_API] = disable
}
