/*
 * Runs PodcastDetailViewModel's refresh and delete against a loopback StubServer under
 * Robolectric. JUnit builds a new instance for each test, so every test gets its own database,
 * server, view model and podcast added from the server's first feed. Field initializers run top to
 * bottom, so the server must come before the podcast field that uses its feed URL. The until
 * helper pumps the main looper until the result it is waiting for shows up.
 */
package app.welvato.podium.ui.vm

import androidx.test.core.app.ApplicationProvider
import app.welvato.podium.PodiumApplication
import app.welvato.podium.manager.DatabaseManager
import app.welvato.podium.manager.DownloadManager
import app.welvato.podium.manager.PodcastManager
import app.welvato.podium.stubs.StubServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The rules under the podcast pane's refresh and delete (the jobs themselves: DetailPanesTest). */
@RunWith(RobolectricTestRunner::class)
class PodcastDetailViewModelTest {
    private val context: PodiumApplication = ApplicationProvider.getApplicationContext()
    private val db = DatabaseManager.build(context)
    private val server = StubServer.start()
    private val model = PodcastDetailViewModel(context)
    private val podcast = runBlocking { PodcastManager(db).addPodcast(server.feedUrl(server.podcasts[0])) }

    @After
    fun stop() = server.stop()

    /** Runs the main looper, where the view model's coroutines resume, until [value] holds. */
    private fun <T> until(value: suspend () -> T, check: (T) -> Boolean): T {
        // Polls at most 500 times with a 10 ms sleep between polls, which is roughly five seconds
        // plus looper time, and then fails.
        repeat(500) {
            ShadowLooper.idleMainLooper()
            // The return inside let leaves until itself with the first value that passes check.
            runBlocking { value() }.let { if (check(it)) return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun aRefreshThatCannotReachTheFeedOnlyEnds() {
        // With the server stopped, updatePodcast's feed fetch can only fail, so the test checks
        // just that refreshing starts and then ends.
        server.stop()
        model.updatePodcast(db, context, podcast)
        // This holds before the looper has run, so updatePodcast sets isRefreshing synchronously.
        assertTrue(model.isRefreshing)
        until({ model.isRefreshing }) { !it }
    }

    @Test
    fun deleteAlsoRemovesTheDownloadsAndTheirFiles() = runBlocking {
        // Gives the podcast's first episode both a download row and a real file on disk, so the
        // delete has both to remove.
        val episode = db.podcastEpisodes().allSync(podcast.origin).first().episode
        db.podcastEpisodeDownloads().add(episode.id)
        val file = DownloadManager.getFile(context, "kept.wav").apply { parentFile!!.mkdirs(); writeText("audio") }
        db.podcastEpisodeDownloads().registerDownload(episode.id, file.name, 1)

        model.deletePodcast(db, podcast)
        // The download row and the file are checked only after the podcast row is gone, so they
        // must be removed no later than the podcast.
        until({ db.podcasts().get(podcast.origin).first() }) { it == null }
        assertNull(db.podcastEpisodeDownloads().getSync(episode.id))
        assertFalse(file.exists())
    }
}
