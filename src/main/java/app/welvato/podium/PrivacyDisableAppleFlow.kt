/*
 * Turns a preferences flow into a Boolean flow by wrapping each collector in
 * PrivacyDisableAppleCollector, so an unset flag reads false.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PrivacyDisableAppleFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PrivacyDisableAppleCollector(collector))
    }
}
