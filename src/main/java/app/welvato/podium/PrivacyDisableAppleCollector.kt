package app.welvato.podium

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Maps each preferences snapshot to the "disable Apple Podcasts API" flag, defaulting to false when unset.
internal class PrivacyDisableAppleCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val disablePodcastsApi =
            value[SettingsKeys.PRIVACY_DISABLE_APPLE_PODCASTS_API]
                ?: false
        // An unset key yields false, so the Apple API stays enabled until the user opts out.
        downstream.emit(disablePodcastsApi)
    }
}
