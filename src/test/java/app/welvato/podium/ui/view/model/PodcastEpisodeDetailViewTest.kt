package app.welvato.podium.ui.view.model

import android.content.ComponentName
import android.content.Intent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.media3.session.MediaSessionService
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.welvato.podium.PodiumApplication
import app.welvato.podium.SettingsRepository
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadState.DOWNLOADED
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadState.DOWNLOADING
import app.welvato.podium.background.work.SingularPodcastUpdateWork
import app.welvato.podium.manager.DatabaseManager
import app.welvato.podium.manager.DownloadManager
import app.welvato.podium.manager.PodcastManager
import app.welvato.podium.media.PlaybackService
import app.welvato.podium.stubs.StubServer
import app.welvato.podium.ui.formatFileSize
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.helper.LocalSettingsRepository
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

@RunWith(RobolectricTestRunner::class)
// a large screen shows the whole pane
@Config(qualifiers = "w600dp-h1500dp")
class PodcastEpisodeDetailViewTest {
    @get:Rule
    val rule = createComposeRule()
    private val context: PodiumApplication = ApplicationProvider.getApplicationContext()
    private val db = DatabaseManager.build(context)
    private lateinit var server: StubServer
    private val service = Robolectric.buildService(PlaybackService::class.java).create()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        server = StubServer.start()
        // the host's part: Android binds the player service for the play button's controller
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(ComponentName(context, PlaybackService::class.java))
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.get().onBind(intent))
    }

    @After
    fun stop() {
        service.destroy()
        server.stop()
    }

    /** Lets the composition and the main looper run until [check] holds. */
    private fun until(check: () -> Boolean) {
        repeat(250) { rule.waitForIdle(); if (check()) return; Thread.sleep(20) }
        throw AssertionError("timed out")
    }

    private fun shown(text: String) = until { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun gone(text: String) = until { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    @Test
    fun thePaneShowsTheEpisodeMarksItPlayedAndDownloadsAndDeletesIt() {
        // an episode the update found is new
        val podcast = runBlocking { PodcastManager(db).addPodcast(server.feedUrl(server.podcasts[0])) }
        val id = "${podcast.origin}:${server.addEpisode(server.podcasts[0].id, "Fresh")}"
        runBlocking { SingularPodcastUpdateWork(context, db).doWork(podcast) }
        fun bundle() = runBlocking { db.podcastEpisodes().get(id).first()!! }
        rule.setContent {
            CompositionLocalProvider(LocalDatabase provides db, LocalSettingsRepository provides SettingsRepository(context)) {
                // the pane is handed the stored episode, as the app's detail pane does
                db.podcastEpisodes().get(id).collectAsState(null).value?.let {
                    PodcastEpisodeDetailView(bundle = it, parent = podcast, onBack = {})
                }
            }
        }
        shown("Fresh")
        rule.onNodeWithText("NEW").assertExists()
        rule.onNodeWithText("Ada Host").assertExists()
        rule.onNodeWithText(bundle().episode.audioUrl).assertExists()
        rule.onNodeWithText(bundle().episode.guid).assertExists()

        // marking as played un-news the episode; unmarking starts it over
        rule.onNodeWithContentDescription("Mark as played").performClick()
        until { bundle().let { it.playState!!.played && !it.episode.new } }
        gone("NEW")
        rule.onNodeWithContentDescription("Mark as played").performClick()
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
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("download:$id").get().single()
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(work.id)
        shown("Downloaded")

        // the sheet tells state, size and date, and deletes the file
        val download = bundle().download!!
        assertEquals(DOWNLOADED.value, download.state)
        rule.onAllNodesWithText("Downloaded")[0].performClick()
        shown("Downloaded at")
        rule.onNode(hasText("Downloaded at") and hasText("Just now")).assertExists()
        rule.onNodeWithText(formatFileSize(download.size)).assertExists()
        rule.onNode(hasText("State") and hasText("Downloaded")).assertExists()
        val file = DownloadManager.getFile(context, download.filename!!)
        rule.onNodeWithText("Delete").performClick()
        until { bundle().download == null }
        assertFalse(file.exists())
        shown("Download")
        gone("Downloaded at")
    }
}
