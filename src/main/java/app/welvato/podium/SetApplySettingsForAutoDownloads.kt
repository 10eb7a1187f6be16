/*
 * Writes the auto-downloads apply-settings flag into the mutable preferences, replacing any
 * earlier value.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setApplySettingsForAutoDownloads(enable: Boolean) {
    this[SettingsKeys.BEHAVIOR_AUTO_DOWNLOADS_APPLY_SETTINGS] = enable
}
