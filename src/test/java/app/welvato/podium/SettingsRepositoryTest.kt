/*
 * Robolectric tests of SettingsRepository's behavior, appearance, privacy and debug groups. Each
 * test reads defaults through first() on the flows, writes new values through the suspend setters,
 * and reads them back. The first test reads back through a second repository, so the values do not
 * live in one instance. The second test reads back through the same repository.
 */
package app.welvato.podium

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun behaviorDefaultsAndRoundTrip() = runBlocking {
        val behavior = SettingsRepository(context).behavior
        // Both seek steps default to 10 000 ms.
        assertEquals(10000L, behavior.playerSeekBackIncrement.first())
        assertEquals(10000L, behavior.playerSeekForwardIncrement.first())
        // The update interval defaults to 60 minutes.
        assertEquals(60, behavior.updatePodcastsIntervalMinutes.first())
        // -1 is the value before anything is stored.
        assertEquals(-1, behavior.deleteDownloadsAfterSeconds.first())
        // The argument is a fallback: with nothing stored the result is that fallback, us.
        assertEquals("us", behavior.getDiscoverCountryCode("us").first())
        behavior.setPlayerSeekBackIncrement(5000L)
        behavior.setPlayerSeekForwardIncrement(30000L)
        behavior.setUpdatePodcastsIntervalMinutes(120)
        // 86400 seconds is one day.
        behavior.setDeleteDownloadsAfterSeconds(86400)
        behavior.setDiscoverCountryCode("de")
        // The five flags set from here on are only read back as true; their defaults are not
        // checked.
        behavior.setDownloadMetered(true)
        behavior.setDownloadInRoaming(true)
        behavior.setUpdatePodcastsInRoaming(true)
        behavior.setApplySettingsForAutoDownloads(true)
        behavior.setDeletePlayedDownloads(true)
        // a second repository reads the same process-wide store
        val again = SettingsRepository(context).behavior
        assertEquals(5000L, again.playerSeekBackIncrement.first())
        assertEquals(30000L, again.playerSeekForwardIncrement.first())
        assertEquals(120, again.updatePodcastsIntervalMinutes.first())
        assertEquals(86400, again.deleteDownloadsAfterSeconds.first())
        // The stored de wins over the us fallback passed in.
        assertEquals("de", again.getDiscoverCountryCode("us").first())
        assertEquals(
            listOf(true, true, true, true, true),
            listOf(again.downloadMetered, again.downloadInRoaming, again.updatePodcastsInRoaming,
                again.applySettingsForAutoDownloads, again.deletePlayedDownloads).map { it.first() },
        )
    }

    @Test
    fun appearancePrivacyDebugDefaultsAndRoundTrip() = runBlocking {
        val settings = SettingsRepository(context)
        // Artwork colours default to on, and the other four flags default to off.
        assertEquals(true, settings.appearance.enableArtworkColors.first())
        // useAlternativeBranding is checked only for its default, since no setter for it is
        // called.
        assertEquals(false, settings.appearance.useAlternativeBranding.first())
        assertEquals(false, settings.privacy.disableApplePodcastsApi.first())
        assertEquals(false, settings.debug.enableNightlyNotification.first())
        assertEquals(false, settings.debug.enableUpdateNotification.first())
        settings.appearance.setEnableArtworkColors(false)
        settings.privacy.setDisableApplePodcastsApi(true)
        settings.debug.setEnableNightlyNotification(true)
        settings.debug.setEnableUpdateNotification(true)
        // Each value is read from the same repository right after its setter returned.
        assertEquals(false, settings.appearance.enableArtworkColors.first())
        assertEquals(true, settings.privacy.disableApplePodcastsApi.first())
        assertEquals(true, settings.debug.enableNightlyNotification.first())
        assertEquals(true, settings.debug.enableUpdateNotification.first())
    }
}
