package app.welvato.podium

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Maps each preferences snapshot to the "disable Apple Podcasts API" flag, defaulting to false when unset.
internal class PrivacyDisableAppleCollector<T>(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<T> {
    /**
     * Casts every value to Preferences, so this collector must only wrap a preferences flow or
     * emit throws ClassCastException.
     */
    override suspend fun emit(value: T) {
        val disablePodcastsApi =
            (value as Preferences)[SettingsKeys.PRIVACY_DISABLE_APPLE_PODCASTS_API]
                ?: false
        // An unset key yields false, so the Apple API stays enabled until the user opts out.
        downstream.emit(disablePodcastsApi)
    }
}
