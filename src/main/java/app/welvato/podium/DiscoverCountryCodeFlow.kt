/*
 * Turns each upstream preferences snapshot into the stored discover country code, emitting one
 * string per snapshot.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DiscoverCountryCodeFlow(
    private val upstream: Flow<Preferences>,
    private val defaultCountryCode: String,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect { preferences ->
            val value = preferences[SettingsKeys.BEHAVIOR_DISCOVER_COUNTRY_CODE]
                ?: defaultCountryCode
            collector.emit(value)
        }
    }
}
