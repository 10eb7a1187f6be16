/*
 * Names and types the app's stored settings as Preferences keys, which SettingsRepository and its
 * flows use to read and write one DataStore. The string inside each key is the name the value is
 * stored under, so changing a string leaves any value saved under the old name unread.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/** The keys of the app's settings in its preferences DataStore; each has one reader and one writer. */
object SettingsKeys {
    /**
     * Written together with the switch of launcher aliases in
     * SettingsRepository.Appearance.setUseAlternativeBranding.
     */
    val APPEARANCE_USE_ALTERNATIVE_BRANDING = booleanPreferencesKey("appearance_use_alternative_branding")
    /**
     * The stored name speaks of dynamic colours, while the repository exposes this value as
     * enableArtworkColors.
     */
    val APPEARANCE_ENABLE_DYNAMIC_COLORS = booleanPreferencesKey("appearance_enable_dynamic_colors")
    /**
     * An Int count of seconds, while the update interval below is an Int count of minutes.
     */
    val BEHAVIOR_DELETE_DOWNLOADS_AFTER_SECONDS = intPreferencesKey("behavior_delete_downloads_after_seconds")
    val BEHAVIOR_DELETE_PLAYED_DOWNLOADS = booleanPreferencesKey("behavior_delete_played_downloads")
    val BEHAVIOR_DISCOVER_COUNTRY_CODE = stringPreferencesKey("behavior_discover_country_code")
    val BEHAVIOR_PLAYER_SEEK_BACK_INCREMENT = longPreferencesKey("behavior_player_seek_back_increment")
    val BEHAVIOR_PLAYER_SEEK_FORWARD_INCREMENT = longPreferencesKey("behavior_player_seek_forward_increment")
    val BEHAVIOR_AUTO_DOWNLOADS_APPLY_SETTINGS = booleanPreferencesKey("behavior_auto_downloads_apply_settings")
    val BEHAVIOR_DOWNLOAD_IN_ROAMING = booleanPreferencesKey("behavior_download_in_roaming")
    val BEHAVIOR_DOWNLOAD_METERED = booleanPreferencesKey("behavior_download_metered")
    val BEHAVIOR_UPDATE_PODCASTS_IN_ROAMING = booleanPreferencesKey("behavior_update_podcasts_in_roaming")
    val BEHAVIOR_UPDATE_PODCASTS_INTERVAL_MINUTES = intPreferencesKey("behavior_update_podcasts_interval_minutes")
    val DEBUG_ENABLE_NIGHTLY_NOTIFICATION = booleanPreferencesKey("debug_enable_nightly_notification")
    val DEBUG_ENABLE_UPDATE_NOTIFICATION = booleanPreferencesKey("debug_enable_update_notification")
    val PRIVACY_DISABLE_APPLE_PODCASTS_API = booleanPreferencesKey("privacy_disable_apple_podcasts_api")
}
