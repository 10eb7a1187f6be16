package app.welvato.podium

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.welvato.podium.manager.DatabaseManager
import app.welvato.podium.ui.DeepLink
import app.welvato.podium.ui.Main
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.helper.LocalSettingsRepository
import app.welvato.podium.ui.theme.PodiumTheme

/**
 * The app's one activity: it provides the database and the settings to the composition, applies
 * the app theme and shows [Main], opened at the deep link of the intent that started it.
 */
class AppActivity : ComponentActivity() {
    /**
     * Null when the activity was started without a deep link, in which case Main opens at its own
     * start.
     */
    private val deepLink = mutableStateOf<DeepLink?>(null)

    // Counts the deep links of new intents: Main starts afresh for each one, while a recreated
    // activity keeps the state it saved.
    private val deepLinkCount = mutableIntStateOf(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val database = DatabaseManager.build(this)
        val settings = SettingsRepository(this)

        // A recreated activity keeps its own navigation state; the deep link applies to a fresh start.
        if (savedInstanceState == null) {
            deepLink.value = DeepLink.fromIntent(intent)
        }
        // Restored so the key below stays the same across recreation and Main keeps its saved
        // state; a fresh start counts from 0.
        deepLinkCount.intValue = savedInstanceState?.getInt(DEEP_LINK_COUNT) ?: 0

        // POST_NOTIFICATIONS exists only from API 33; older versions allow notifications without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        }

        setContent {
            PodiumTheme {
                CompositionLocalProvider(
                    LocalDatabase provides database,
                    LocalSettingsRepository provides settings,
                ) {
                    // Changing the count throws away Main's composition and remembered state, so
                    // each new link opens on a fresh Main.
                    key(deepLinkCount.intValue) {
                        Main(deepLink.value)
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(DEEP_LINK_COUNT, deepLinkCount.intValue)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later reads of getIntent see the newest intent rather than the one that started the
        // activity.
        setIntent(intent)
        // An intent without a deep link changes neither the link nor the count, so the current
        // screen stays.
        DeepLink.fromIntent(intent)?.let {
            deepLink.value = it
            deepLinkCount.intValue++
        }
    }

    private companion object {
        const val DEEP_LINK_COUNT = "deepLinkCount"
    }
}
