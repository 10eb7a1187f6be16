package app.welvato.podium.ui.vm

import androidx.test.core.app.ApplicationProvider
import app.welvato.podium.PodiumApplication
import app.welvato.podium.manager.DatabaseManager
import app.welvato.podium.manager.DownloadManager
import app.welvato.podium.manager.PodcastManager
import app.welvato.podium.stubs.StubServer
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        repeat(500) {
            ShadowLooper.idleMainLooper()
            runBlocking { value() }.let { if (check(it)) return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun subscribeNotificationsAndAutoDownloadChangeTheSubscription() {
        model.unsubscribe(db, podcast)
        until({ model.subscription(db, podcast).first() }) { it == null }
        model.subscribe(db, podcast)
        until({ model.subscription(db, podcast).first() }) { it != null }
        model.enableNotifications(db, podcast)
        model.enableAutoDownload(db, podcast)
        until({ model.subscription(db, podcast).first() }) { it!!.enableNotifications && it.enableAutoDownload }
        model.disableNotifications(db, podcast)
        until({ model.subscription(db, podcast).first() }) { !it!!.enableNotifications && it.enableAutoDownload }
        model.disableAutoDownload(db, podcast)
        assertFalse(until({ model.subscription(db, podcast).first()!! }) { !it.enableAutoDownload }.enableNotifications)
    }

    @Test
    fun refreshFetchesNewEpisodesAndEnds() {
        val guid = server.addEpisode(server.podcasts[0].id, "Fresh")
        model.updatePodcast(db, context, podcast)
        assertTrue(model.isRefreshing)
        until({ model.isRefreshing }) { !it }
        assertEquals("Fresh", runBlocking { model.episodeBundleList(db, podcast).first() }.first().episode.title)
        assertEquals("${podcast.origin}:$guid", runBlocking { model.episodeBundleList(db, podcast).first() }.first().episode.id)

        // an unreachable feed only ends the refresh
        server.stop()
        model.updatePodcast(db, context, podcast)
        until({ model.isRefreshing }) { !it }
    }

    @Test
    fun deleteRemovesThePodcastWithItsDownloads() = runBlocking {
        val episode = db.podcastEpisodes().allSync(podcast.origin).first().episode
        db.podcastEpisodeDownloads().add(episode.id)
        val file = DownloadManager.getFile(context, "kept.wav").apply { parentFile!!.mkdirs(); writeText("audio") }
        db.podcastEpisodeDownloads().registerDownload(episode.id, file.name, 1)

        model.deletePodcast(db, podcast)
        until({ db.podcasts().get(podcast.origin).first() }) { it == null }
        assertNull(db.podcastEpisodeDownloads().getSync(episode.id))
        assertFalse(file.exists())
        assertTrue(db.podcastEpisodes().allSync(podcast.origin).isEmpty())
    }

    @Test
    fun theArtworkColourBecomesTheSeedColour() {
        assertEquals(0, podcast.imageSeedColor)
        val image = runBlocking {
            (ImageLoader(context).execute(ImageRequest.Builder(context).data(podcast.imageUrl).build()) as SuccessResult).image
        }
        model.updateImageSeedColor(db, context, podcast.origin, image)
        val seed = until({ db.podcasts().get(podcast.origin).first()!!.imageSeedColor }) { it != 0 }
        assertEquals(server.podcasts[0].color, seed and 0xFFFFFF)
        until({ db.podcastEpisodes().allSync(podcast.origin) }) { episodes -> episodes.all { it.episode.imageSeedColor == seed } }
    }
}
