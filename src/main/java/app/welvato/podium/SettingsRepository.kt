/*
 * Reads and writes the app's settings in one preferences DataStore named settings, reached through
 * the application context. SettingsRepository groups the settings in four inner classes that share
 * that one DataStore. Each group exposes Flows over dataStore.data, built once per repository, and
 * suspend setters that go through DataStore's edit, which applies a change as one
 * read-modify-write. Instances can be made anywhere, since the Context delegate gives each of them
 * the same process-wide DataStore.
 */
package app.welvato.podium

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow

/** One DataStore per process: a second one on the same file would throw. */
private val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/** The app's settings, grouped as the settings screen shows them; built wherever a [Context] is at hand. */
class SettingsRepository(context: Context) {
    // Going through applicationContext keeps an Activity from being held by the store and lets
    // every instance reach the same delegate.
    private val dataStore = context.applicationContext.settingsDataStore

    // The groups are built eagerly, so their flows exist as soon as the repository does; only
    // collecting a flow reads the file.
    val appearance = Appearance()
    val behavior = Behavior()
    val privacy = Privacy()
    val debug = Debug()

    inner class Appearance {
        /** Artwork colours re-theme the panes and the player; stored as the dynamic-colours setting. */
        val enableArtworkColors: Flow<Boolean> = AppearanceDynamicColorsFlow(dataStore.data)
        val useAlternativeBranding: Flow<Boolean> = AppearanceAlternativeBrandingFlow(dataStore.data)

        suspend fun setEnableArtworkColors(enabled: Boolean) {
            dataStore.edit { it[SettingsKeys.APPEARANCE_ENABLE_DYNAMIC_COLORS] = enabled }
        }

        /** Stores the choice and switches the launcher entry to the matching alias of the activity. */
        suspend fun setUseAlternativeBranding(context: Context, enabled: Boolean) {
            // The value is stored before the aliases change, so if a package manager call throws,
            // the setting already holds the new choice.
            dataStore.edit { it[SettingsKeys.APPEARANCE_USE_ALTERNATIVE_BRANDING] = enabled }
            val packageManager = context.packageManager
            // Exactly one alias ends up enabled: enabled = true disables .AppActivityDefault and
            // enables .AppActivityAlternative, and false does the reverse. Each name is appended
            // to the package name.
            for ((alias, on) in listOf(".AppActivityDefault" to !enabled, ".AppActivityAlternative" to enabled)) {
                // DONT_KILL_APP keeps the running process alive while the launcher entry switches.
                packageManager.setComponentEnabledSetting(
                    ComponentName(context.packageName, context.packageName + alias),
                    if (on) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP,
                )
            }
        }
    }

    inner class Behavior {
        val deleteDownloadsAfterSeconds: Flow<Int> = BehaviorDeleteAfterSecondsFlow(dataStore.data)
        val deletePlayedDownloads: Flow<Boolean> = BehaviorDeletePlayedDownloadsFlow(dataStore.data)
        val updatePodcastsInRoaming: Flow<Boolean> = BehaviorUpdatePodcastsInRoamingFlow(dataStore.data)
        val updatePodcastsIntervalMinutes: Flow<Int> = BehaviorUpdatePodcastsIntervalMinutesFlow(dataStore.data)
        val downloadMetered: Flow<Boolean> = BehaviorDownloadMeteredFlow(dataStore.data)
        val downloadInRoaming: Flow<Boolean> = BehaviorDownloadInRoamingFlow(dataStore.data)
        val applySettingsForAutoDownloads: Flow<Boolean> = BehaviorApplySettingsForAutoDownloadsFlow(dataStore.data)
        val playerSeekBackIncrement: Flow<Long> = SeekBackIncrementFlow(dataStore.data)
        val playerSeekForwardIncrement: Flow<Long> = SeekForwardIncrementFlow(dataStore.data)

        /**
         * This is a function rather than a property because the caller supplies the fallback,
         * which is handed to the flow along with the data.
         */
        fun getDiscoverCountryCode(defaultCountryCode: String): Flow<String> =
            DiscoverCountryCodeFlow(dataStore.data, defaultCountryCode)

        suspend fun setDeleteDownloadsAfterSeconds(seconds: Int) {
            dataStore.edit { it.setDeleteDownloadsAfterSeconds(seconds) }
        }

        suspend fun setDeletePlayedDownloads(enabled: Boolean) {
            dataStore.edit { it.setDeletePlayedDownloads(enabled) }
        }

        suspend fun setUpdatePodcastsInRoaming(enable: Boolean) {
            // edit takes this object as its transform, so each Set… class here is a suspending
            // function of the MutablePreferences; the lambda setters do the same through extension
            // functions.
            dataStore.edit(SetUpdatePodcastsInRoaming(enable))
        }

        suspend fun setUpdatePodcastsIntervalMinutes(minutes: Int) {
            dataStore.edit(SetUpdatePodcastsIntervalMinutes(minutes))
        }

        suspend fun setDownloadMetered(enable: Boolean) {
            dataStore.edit(SetDownloadMetered(enable))
        }

        suspend fun setDownloadInRoaming(enable: Boolean) {
            dataStore.edit(SetDownloadInRoaming(enable))
        }

        suspend fun setApplySettingsForAutoDownloads(enable: Boolean) {
            dataStore.edit { it.setApplySettingsForAutoDownloads(enable) }
        }

        suspend fun setPlayerSeekBackIncrement(increment: Long) {
            dataStore.edit(SetPlayerSeekBackIncrement(increment))
        }

        suspend fun setPlayerSeekForwardIncrement(increment: Long) {
            dataStore.edit(SetPlayerSeekForwardIncrement(increment))
        }

        suspend fun setDiscoverCountryCode(countryCode: String) {
            dataStore.edit { it.setDiscoverCountryCode(countryCode) }
        }
    }

    inner class Privacy {
        val disableApplePodcastsApi: Flow<Boolean> = PrivacyDisableAppleFlow(dataStore.data)

        suspend fun setDisableApplePodcastsApi(disable: Boolean) {
            // With two arguments this call resolves to a function outside the class, not to the
            // one-argument member it sits in, so it does not recurse.
            dataStore.edit { setDisableApplePodcastsApi(it, disable) }
        }
    }

    inner class Debug {
        val enableNightlyNotification: Flow<Boolean> = DebugNightlyNotificationFlow(dataStore.data)
        val enableUpdateNotification: Flow<Boolean> = DebugUpdateNotificationFlow(dataStore.data)

        suspend fun setEnableNightlyNotification(enable: Boolean) {
            dataStore.edit(EnableNightlyNotificationEdit(enable))
        }

        suspend fun setEnableUpdateNotification(enable: Boolean) {
            dataStore.edit(EnableUpdateNotificationEdit(enable))
        }
    }
}
