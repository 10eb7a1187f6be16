/*
 * Writes the download deletion delay, in seconds, into the mutable preferences, replacing any
 * earlier value.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setDeleteDownloadsAfterSeconds(seconds: Int) {
    this[SettingsKeys.BEHAVIOR_DELETE_DOWNLOADS_AFTER_SECONDS] = seconds
}
