/*
 * Writes the delete-played-downloads flag into the mutable preferences, replacing any stored
 * value.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setDeletePlayedDownloads(enabled: Boolean) {
    this[SettingsKeys.BEHAVIOR_DELETE_PLAYED_DOWNLOADS] = enabled
}
