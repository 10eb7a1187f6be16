/*
 * Writes the country code that DiscoverCountryCodeFlow reads back, so its default no longer
 * applies once set.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setDiscoverCountryCode(countryCode: String) {
    this[SettingsKeys.BEHAVIOR_DISCOVER_COUNTRY_CODE] = countryCode
}
