/*
 * Each test builds a fresh database, stub server and playback service, and adds the first stub
 * podcast while the test class is constructed. setUp then installs a test WorkManager and routes
 * the media service binding to that service; only after that does a test open a pane through a
 * deep link into AppActivity. until polls the semantics tree and the main looper, so the helpers
 * built on it (shown, gone, described) wait for the UI. The tests read the outcome of each tap
 * back from the database or the download files.
 */
package app.welvato.podium.ui.view.model

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.welvato.podium.AppActivity
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadState.DOWNLOADED
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadState.DOWNLOADING
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.background.work.SingularPodcastUpdateWork
import app.welvato.podium.manager.DatabaseManager
import app.welvato.podium.manager.DownloadManager
import app.welvato.podium.manager.PodcastManager
import app.welvato.podium.media.PlaybackService
import app.welvato.podium.stubs.StubServer
import app.welvato.podium.ui.DeepLink
import app.welvato.podium.ui.DetailPaneKey
import app.welvato.podium.ui.formatFileSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The podcast and episode panes from the app's start, opened as a notification opens them, against
 * the stub server. The artwork is decoded for its colour, and a large screen shows a whole pane.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w600dp-h1500dp")
class DetailPanesTest {
    /**
     * An empty rule sets no content: the composition comes from the AppActivity that open
     * launches.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db = DatabaseManager.build(app)
    private val server = StubServer.start()
    /**
     * Built and created once per test instance, and destroyed in stop.
     */
    private val service = Robolectric.buildService(PlaybackService::class.java).create()
    /**
     * Fetches the feed from the stub server while the class is constructed; its origin is the key
     * for every lookup below.
     */
    private val podcast: PodcastModel = runBlocking { PodcastManager(db).addPodcast(server.feedUrl(server.podcasts[0])) }
    private val origin = podcast.origin

    @Before
    fun setUp() {
        // The synchronous executor runs enqueued work on the calling thread, and the test driver
        // used for downloads exists only on a WorkManager set up this way.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // the host's part: Android binds the media service for the player's controller
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(ComponentName(app, PlaybackService::class.java))
        // Registers the binder from the created service's onBind, so a bind with this intent
        // reaches the service built above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.get().onBind(intent))
    }

    @After
    fun stop() {
        service.destroy()
        server.stop()
    }

    private fun open(key: DetailPaneKey, title: String) {
        // Launches the activity with a deep link intent for the pane, the way a notification opens
        // it, then waits for title.
        ActivityScenario.launch<AppActivity>(DeepLink(detailPaneKey = key).toIntent(app))
        shown(title)
    }

    /**
     * The pane counts as loaded once the first stub podcast's author text is shown.
     */
    private fun openPodcast() = open(DetailPaneKey.PodcastKey(origin), server.podcasts[0].author)

    /** Lets the composition and the main looper run until [check] holds. */
    private fun until(check: () -> Boolean) {
        // Up to 500 rounds, each an idle wait plus 20 ms sleep, so about 10 s plus idle time
        // before the AssertionError.
        repeat(500) { rule.waitForIdle(); if (check()) return; Thread.sleep(20) }
        throw AssertionError("timed out")
    }

    private fun shown(text: String) = until { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun gone(text: String) = until { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /** The node described [description], once the pane shows it. */
    private fun described(description: String) = rule.onNodeWithContentDescription(description).also {
        // The interaction finds its node only when acted on, so waiting here means the caller's
        // performClick finds the node.
        until { rule.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Null once the podcast is deleted.
     */
    private fun stored() = runBlocking { db.podcasts().get(origin).first() }

    /**
     * Null while the podcast is not subscribed, which the subscription toggles rely on.
     */
    private fun subscription() = runBlocking { db.podcastSubscriptions().getSync(origin) }

    @Test
    fun thePodcastPaneShowsThePodcastAndTakesItsColoursFromTheArtwork() {
        openPodcast()
        shown("Loopback Radio")
        shown("Loopback Radio #2")
        shown("Loopback Radio #1")
        rule.onNodeWithText("Info").performClick()
        shown("Loopback Radio, a Technology podcast by Ada Host.")
        // with no app to open it, a tap on the source link does nothing
        shadowOf(app).checkActivities(true)
        rule.onNodeWithText(podcast.link).performClick()

        // the first cover load stores its colour, the pane's theme seed, for the podcast and its episodes
        until { (stored()!!.imageSeedColor and 0xFFFFFF) == server.podcasts[0].color }
        val seed = stored()!!.imageSeedColor
        // Passes only when every episode row holds the same seed as the podcast.
        until { runBlocking { db.podcastEpisodes().allSync(origin) }.all { it.episode.imageSeedColor == seed } }
    }

    @Test
    fun theTogglesChangeTheSubscription() {
        openPodcast()
        // The subscription row disappears on unsubscribe and is created again on subscribe, which
        // the null checks follow.
        rule.onNodeWithText("Unsubscribe").performClick()
        until { subscription() == null }
        shown("Subscribe")
        rule.onNodeWithText("Subscribe").performClick()
        until { subscription() != null }
        // The content descriptions name the action a tap takes, so after enabling, the same toggle
        // is found as "Disable notifications".
        described("Enable notifications").performClick()
        until { subscription()!!.enableNotifications }
        described("Enable automatic downloads").performClick()
        until { subscription()!!.enableAutoDownload }
        described("Disable notifications").performClick()
        until { !subscription()!!.enableNotifications }
    }

    @Test
    fun pullToRefreshFetchesNewEpisodes() {
        openPodcast()
        // Added on the server only, so "Fresh" appears only after a refresh fetches the feed
        // again.
        server.addEpisode(server.podcasts[0].id, "Fresh")
        // Waits for the list before swiping, so the gesture lands on loaded content.
        shown("Loopback Radio #2")
        // from below the top bar, which lies over the list
        rule.onNode(hasScrollToIndexAction()).performTouchInput { swipeDown(startY = centerY, endY = bottom) }
        shown("Fresh")
    }

    @Test
    fun deleteAfterTheConfirmationRemovesThePodcastAndClosesThePane() {
        openPodcast()
        // The described node is the top bar action; the text node "Delete" tapped next is the
        // confirmation's button.
        described("Delete").performClick()
        shown("The podcast, its episodes, downloads and history will be deleted.")
        rule.onNodeWithText("Delete").performClick()
        // The author text leaving the screen shows that the pane closed.
        gone(server.podcasts[0].author)
        assertEquals(null, stored())
        assertEquals(0, runBlocking { db.podcastEpisodes().allSync(origin) }.size)
    }

    @Test
    fun theSettingsSheetStoresTheTitleTheSkipsAndTheSubscriptionSwitches() {
        openPodcast()
        described("Podcast settings").performClick()
        shown("Automatic downloads")

        rule.onNode(hasSetTextAction()).performTextReplacement("My title")
        // saved once typing has paused for 1.5 s
        rule.mainClock.advanceTimeBy(1600)
        until { stored()!!.overrideTitle == "My title" }
        // the reset button, shown while the title differs from the feed's, clears the override at once
        rule.onNode(SemanticsMatcher.expectValue(SemanticsProperties.ContentDescription, listOf(""))).performClick()
        until { stored()!!.overrideTitle == "" }
        rule.onNode(hasSetTextAction()).performTextReplacement("My title")
        rule.mainClock.advanceTimeBy(1600)
        until { stored()!!.overrideTitle == "My title" }

        rule.onNodeWithText("Automatic downloads").performClick()
        rule.onNodeWithText("Notifications").performClick()
        until { subscription()!!.let { it.enableAutoDownload && it.enableNotifications } }

        // The test expects 0.5 on the first slider to store skipBeginning 90 and 0.25 on the
        // second to store skipEnding 45.
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[0].performSemanticsAction(SemanticsActions.SetProgress) { it(0.5f) }
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[1].performSemanticsAction(SemanticsActions.SetProgress) { it(0.25f) }
        until { stored()!!.let { it.skipBeginning == 90 && it.skipEnding == 45 } }

        // closed, the sheet leaves the pane showing the title set
        rule.onAllNodesWithContentDescription("Back").onLast().performClick()
        gone("Automatic downloads")
        shown("My title")
    }

    @Test
    fun theEpisodePaneShowsTheEpisodeMarksItPlayedAndDownloadsAndDeletesIt() {
        // an episode the update found is new
        val id = "$origin:${server.addEpisode(server.podcasts[0].id, "Fresh")}"
        // Runs the update work directly, not through WorkManager, so the new episode is stored
        // before the pane opens.
        runBlocking { SingularPodcastUpdateWork(app, db).doWork(podcast) }
        fun bundle() = runBlocking { db.podcastEpisodes().get(id).first()!! }
        open(DetailPaneKey.EpisodeKey(origin, id), "Fresh")
        rule.onNodeWithText("NEW").assertExists()
        rule.onNodeWithText("Ada Host").assertExists()
        rule.onNodeWithText(bundle().episode.audioUrl).assertExists()
        rule.onNodeWithText(bundle().episode.guid).assertExists()

        // marking as played un-news the episode; unmarking starts it over
        rule.onNodeWithContentDescription("Mark as played").performClick()
        until { bundle().let { it.playState!!.played && !it.episode.new } }
        gone("NEW")
        rule.onNodeWithContentDescription("Mark as played").performClick()
        // Unmarking clears the played flag and sets the play state back to 0.
        until { bundle().playState!!.let { !it.played && it.state == 0 } }

        // the button is drawn twice, its halves clipped at the progress
        rule.onAllNodesWithText("Download")[0].performClick()
        shown("Waiting")
        // the transfer's first report of bytes received
        runBlocking(Dispatchers.IO) {
            db.podcastEpisodeDownloads().setState(id, DOWNLOADING.value)
            db.podcastEpisodeDownloads().setProgress(id, 300, 1200)
        }
        shown("Downloading")
        // The download is unique work named "download:" plus the episode id; single() fails unless
        // exactly one is queued.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("download:$id").get().single()
        // Meeting the constraints lets the test driver run the work, which the synchronous
        // executor does at once, ending in Downloaded.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        shown("Downloaded")

        // the sheet tells state, size and date, and deletes the file
        val download = bundle().download!!
        assertEquals(DOWNLOADED.value, download.state)
        // The first of the "Downloaded" nodes opens the sheet.
        rule.onAllNodesWithText("Downloaded")[0].performClick()
        shown("Downloaded at")
        // Matches one merged node holding both the label and its value.
        rule.onNode(hasText("Downloaded at") and hasText("Just now")).assertExists()
        rule.onNodeWithText(formatFileSize(download.size)).assertExists()
        rule.onNode(hasText("State") and hasText("Downloaded")).assertExists()
        // The file is resolved before Delete so it can be checked gone afterwards.
        val file = DownloadManager.getFile(app, download.filename!!)
        rule.onNodeWithText("Delete").performClick()
        until { bundle().download == null }
        assertFalse(file.exists())
        // The episode returns to its download button, and the sheet closes.
        shown("Download")
        gone("Downloaded at")
    }
}
