package app.welvato.podium.media

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.media3.session.MediaSessionService
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.manager.DatabaseManager
import app.welvato.podium.stubs.StubServer
import app.welvato.podium.ui.vm.MediaPlayerViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val stub = StubServer.start()
    private val db = DatabaseManager.build(app)
    private val origin = stub.feedUrl(stub.podcasts[0])

    init {
        // the host's part: Android binds the service declared in the manifest for the controller
        val service = Robolectric.buildService(PlaybackService::class.java).create().get()
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(ComponentName(app, PlaybackService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
        runBlocking { db.podcasts().insert(PodcastModel(origin, "", "Loopback Radio", "", "Ada Host", "", 0, "en", 0, "", 0, 0)) }
    }

    @After
    fun stop() = stub.stop()

    /** Stores an episode of the stub's audio, as the podcast update does. */
    private fun episode(guid: String): PodcastEpisodeBundle = runBlocking {
        val episode = PodcastEpisodeModel("$origin:$guid", guid, origin, "", "Episode $guid", "", null, "Ada Host", 0, 2,
            "${stub.baseUrl}/audio/$guid.wav", "Loopback Radio", 0, true)
        db.podcastEpisodes().insertAllAndUpdateNewEpisodesCount(origin, episode)
        db.podcastEpisodePlayStates().initState(episode.id)
        db.podcastEpisodes().get(episode.id).first()!!
    }

    /** Runs the main looper and the clock, 10 ms at a time, until [condition] holds. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.nanoTime() + 20_000_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    private fun connectedPlayer() = MediaPlayerViewModel(app).also { vm -> waitFor { !vm.isLoading() } }

    private suspend fun <T : Any> PagingSource<Int, T>.items(): List<T> =
        (load(PagingSource.LoadParams.Refresh(null, 50, false)) as PagingSource.LoadResult.Page).data

    @Test
    fun playingToTheEndRecordsHistoryAndPlayed() = runBlocking {
        val bundle = episode("1001-1")
        val vm = connectedPlayer()
        vm.play(app, bundle)
        waitFor { vm.isPlaying() }
        assertEquals("Episode 1001-1", vm.mediaMetadata?.title.toString())
        waitFor { !vm.isPlayerVisible }
        waitFor { runBlocking { db.podcastEpisodes().get(bundle.episode.id).first()!!.playState!!.played } }
        assertFalse(db.podcastEpisodes().get(bundle.episode.id).first()!!.episode.new)
        assertEquals(listOf(bundle.episode.id), db.podcastHistory().all().items().map { it.episode.id })
        assertTrue(db.podcastHistory().continuePlaying().items().isEmpty())
    }
}
