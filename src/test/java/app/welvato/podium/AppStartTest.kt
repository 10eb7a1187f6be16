/*
 * Robolectric tests that start AppActivity against the stub server, which is set up with
 * useAsAppleApi. Before any test launches the activity, the constructor binds a created
 * PlaybackService for the media session interface. @After destroys the service and stops the
 * server. Tests seed the database through PodcastManager and launch with or without a DeepLink
 * intent. Each test then judges the result only by texts appearing or disappearing in the Compose
 * tree.
 */
package app.welvato.podium

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.welvato.podium.manager.DatabaseManager
import app.welvato.podium.manager.PodcastManager
import app.welvato.podium.media.PlaybackService
import app.welvato.podium.stubs.StubServer
import app.welvato.podium.ui.DeepLink
import app.welvato.podium.ui.DetailPaneKey
import app.welvato.podium.ui.TimedAudioTrack
import app.welvato.podium.ui.vm.MediaPlayerViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app from its start: the shell, its tabs, the detail pane and the deep links of notifications. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new instance for every test, so every test gets its own stub server and its
     * own service.
     */
    private val stub = StubServer.start().apply { useAsAppleApi() }
    /**
     * The service is only created, never started, and its onBind result is what the registered
     * bind hands back.
     */
    private val service = Robolectric.buildService(PlaybackService::class.java).create()

    init {
        // the host's part: Android binds the media service for the player's controller
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(ComponentName(app, PlaybackService::class.java))
        // Registers the binder from onBind for an intent with this action and component, so a
        // bindService call from the app for that intent receives it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.get().onBind(intent))
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() {
        service.destroy()
        stub.stop()
    }

    /**
     * isSelectable narrows the match to the navigation tab, leaving out other nodes that show the
     * same label.
     */
    private fun tab(label: String) = compose.onNode(hasText(label) and isSelectable())

    /**
     * Waits up to 10 000 ms, letting Compose go idle before each check, until some node holds the
     * text. On a timeout or any other error it prints the unmerged semantics tree and rethrows, so
     * the failure shows what was on screen.
     */
    private fun waitForText(text: String) = try {
        compose.waitUntil(10_000) {
            compose.waitForIdle()
            compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
        }
    } catch (e: Throwable) {
        println(compose.onRoot(useUnmergedTree = true).printToString()); throw e
    }

    /** Adds the stub's first podcast, subscribed, as the add screen does. */
    private fun addPodcast(): String = runBlocking {
        // The feed URL of the stub's first podcast serves as the podcast's origin.
        val origin = stub.feedUrl(stub.podcasts[0])
        PodcastManager(DatabaseManager.build(app)).addPodcast(origin)
        origin
    }

    /**
     * With a deep link the deep link's own intent is used, otherwise a plain intent for
     * AppActivity.
     */
    private fun launch(deepLink: DeepLink? = null): ActivityScenario<AppActivity> =
        ActivityScenario.launch(deepLink?.toIntent(app) ?: Intent(app, AppActivity::class.java))

    @Test
    fun startsOnHomeAndTheTabsSwitch() {
        launch()
        // The app name is the text that marks Home as shown, both here and after switching back.
        waitForText(app.getString(R.string.app_name))
        tab(app.getString(R.string.route_library)).performClick()
        // The Library tab's screen is recognised by its Downloads label.
        waitForText(app.getString(R.string.route_downloads))
        tab(app.getString(R.string.route_discover)).performClick()
        // Discover loads from the stub, so the first podcast's title shows the Apple API answered.
        waitForText(stub.podcasts[0].title)
        tab(app.getString(R.string.route_home)).performClick()
        waitForText(app.getString(R.string.app_name))
    }

    @Test
    fun aPodcastOnHomeOpensInTheDetailPaneAndBackClosesIt() {
        addPodcast()
        val scenario = launch()
        waitForText(stub.podcasts[0].title)
        // The title may appear on more than one node, so the first match is clicked.
        compose.onAllNodes(hasText(stub.podcasts[0].title))[0].performClick()
        // The author text is what marks the podcast's detail pane as open.
        waitForText(stub.podcasts[0].author)
        // Back goes through the activity's dispatcher, as a system back press would.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // This time the wait is for the author text to disappear, which means the pane closed.
        compose.waitUntil(10_000) {
            compose.waitForIdle()
            compose.onAllNodes(hasText(stub.podcasts[0].author)).fetchSemanticsNodes().isEmpty()
        }
    }

    @Test
    fun aNotificationOpensItsPodcastWhichKeepsAcrossRecreationAndProcessDeath() {
        val origin = addPodcast()
        // The deep link names the detail pane by its key, here the podcast's origin.
        val deepLink = DeepLink(detailPaneKey = DetailPaneKey.PodcastKey(origin))
        val scenario = launch(deepLink)
        waitForText(stub.podcasts[0].author)
        // the pane keeps its podcast when the activity is recreated
        scenario.recreate()
        waitForText(stub.podcasts[0].author)

        // and after the process died, its saved state coming back through a Parcel
        val saved = Bundle()
        // Saves the instance state as Android would before killing the process.
        scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(it, saved) }
        scenario.close()
        // Writing the Bundle into a Parcel and reading it back keeps only what can be serialized,
        // as after a real process death.
        val parcel = Parcel.obtain().apply { writeBundle(saved); setDataPosition(0) }
        // A new activity is built from the same intent and set up from the restored bundle.
        Robolectric.buildActivity(AppActivity::class.java, deepLink.toIntent(app)).setup(parcel.readBundle(app.classLoader))
        waitForText(stub.podcasts[0].author)
    }

    @Test
    fun aNotificationOpensItsEpisode() {
        val origin = addPodcast()
        // Episode ids are origin:guid, and the guid here is the stub podcast's id followed by -1.
        launch(DeepLink(detailPaneKey = DetailPaneKey.EpisodeKey(origin, "$origin:${stub.podcasts[0].id}-1")))
        // The GUID label is taken as the sign that the episode's pane opened.
        waitForText(app.getString(R.string.common_guid))
    }

    @Test
    @Config(shadows = [TimedAudioTrack::class])
    fun thePlayersNotificationOpensThePlayerSheet() {
        val origin = addPodcast()
        val scenario = launch()
        waitForText(app.getString(R.string.app_name))
        // an episode waits, loaded and paused, in the player, which shows it in its notification
        val episode = runBlocking { DatabaseManager.build(app).podcastEpisodes().get("$origin:${stub.podcasts[0].id}-1").first()!! }
        val player = MediaPlayerViewModel(app)
        // play is called only after the player has finished loading.
        compose.waitUntil(10_000) { compose.waitForIdle(); !player.isLoading() }
        player.play(app, episode)
        // Waits until the player's metadata names this episode.
        compose.waitUntil(10_000) { compose.waitForIdle(); player.metadataEpisodeId == episode.episode.id }
        player.pause()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The media notification appears some time after pausing, so the test waits for one that
        // carries a content intent.
        compose.waitUntil(10_000) { compose.waitForIdle(); notifications.allNotifications.any { it.contentIntent != null } }
        // The PendingIntent's saved intent is the deep link the notification would fire.
        val deepLink = shadowOf(notifications.allNotifications.first { it.contentIntent != null }.contentIntent).savedIntent
        // Android hands the running activity the notification's intent
        scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, deepLink) }
        // The playback speed label marks the player sheet as open.
        waitForText(app.getString(R.string.common_playback_speed))
    }
}
