package app.welvato.podium.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.session.MediaSessionService
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import app.welvato.podium.R
import app.welvato.podium.SettingsRepository
import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.manager.DatabaseManager
import app.welvato.podium.media.PlaybackService
import app.welvato.podium.stubs.StubServer
import app.welvato.podium.ui.component.media.FloatingMediaPlayer
import app.welvato.podium.ui.component.model.episode.PodcastEpisodePlayButton
import app.welvato.podium.ui.component.model.episode.PodcastEpisodeQueueButton
import app.welvato.podium.ui.dialog.bottomsheet.media.MediaPlayerBottomSheet
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.helper.LocalSettingsRepository
import app.welvato.podium.ui.vm.MediaPlayerViewModel
import java.io.File
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The player jobs against the stub server's audio: the floating player and the player sheet as the
 * app hosts them, with the view model bound to the playback service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TimedAudioTrack::class])
class PlayerJobsTest {

    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val stub = StubServer.start()
    private val db = DatabaseManager.build(context)
    private val settings = SettingsRepository(context)
    private val origin = stub.feedUrl(stub.podcasts[0])
    private val service = Robolectric.buildService(PlaybackService::class.java).create()
    private lateinit var vm: MediaPlayerViewModel

    init {
        // the host's part: Android binds the session service for the controller
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(ComponentName(context, PlaybackService::class.java))
        shadowOf(context as android.app.Application)
            .setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.get().onBind(intent))
        runBlocking { db.podcasts().insert(PodcastModel(origin, "", "Loopback Radio", "", "Ada Host", "", 0, "en", 0, "", 0, 0)) }
        compose.mainClock.autoAdvance = false
    }

    @After
    fun stop() {
        service.destroy()
        stub.stop()
    }

    /** Stores an episode of the stub's audio as the podcast update does; [filename] marks it downloaded. */
    private fun episode(guid: String, filename: String? = null): PodcastEpisodeBundle = runBlocking {
        val episode = PodcastEpisodeModel("$origin:$guid", guid, origin, "", "Episode $guid", "", null, "Ada Host", 0, 2,
            "${stub.baseUrl}/audio/$guid.wav", "Loopback Radio", 0, true)
        db.podcastEpisodes().insertAllAndUpdateNewEpisodesCount(origin, episode)
        db.podcastEpisodePlayStates().initState(episode.id)
        if (filename != null) {
            File(File(context.filesDir, "downloads").apply { mkdirs() }, filename).writeBytes(URL(episode.audioUrl).readBytes())
            db.podcastEpisodeDownloads().add(episode.id)
            db.podcastEpisodeDownloads().registerDownload(episode.id, filename, 0)
        }
        bundle(episode.id)
    }

    private fun bundle(id: String) = runBlocking { db.podcastEpisodes().get(id).first()!! }

    /** The floating player, which opens the player sheet, as the app's main screen hosts them. */
    private fun show(onOpenEpisode: (String, String) -> Unit = { _, _ -> }, content: @Composable () -> Unit = {}) {
        compose.setContent {
            CompositionLocalProvider(LocalDatabase provides db, LocalSettingsRepository provides settings) {
                vm = viewModel()
                var sheet by remember { mutableStateOf(false) }
                content()
                FloatingMediaPlayer(showMediaPlayerBottomSheet = sheet, onMediaPlayerShownChange = {}, onClick = { sheet = true })
                if (sheet) MediaPlayerBottomSheet(onOpenEpisode = onOpenEpisode, onDismiss = { sheet = false })
            }
        }
        waitFor { !vm.isLoading() }
    }

    /** Runs the looper, the clocks and the player's thread until [condition] holds. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.nanoTime() + 20_000_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            compose.mainClock.advanceTimeBy(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    private fun shown(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    private fun text(id: Int, vararg args: Any) = context.getString(id, *args)

    private fun playAndPause(bundle: PodcastEpisodeBundle) {
        vm.play(context, bundle)
        waitFor { vm.isPlaying() }
        vm.pause()
        waitFor { !vm.isPlaying() }
    }

    private fun openSheet() {
        val title = hasText(vm.mediaMetadata!!.title.toString())
        waitFor { shown(title) }
        compose.onAllNodes(title).onLast().performClick()
        waitFor { shown(hasContentDescription(text(R.string.common_action_seek_back))) }
    }

    private fun setSlider(rangeEnd: Float, value: Float) =
        compose.onNode(SemanticsMatcher("slider to $rangeEnd") {
            it.config.getOrElseNullable(SemanticsProperties.ProgressBarRangeInfo) { null }?.range?.endInclusive == rangeEnd &&
                SemanticsActions.SetProgress in it.config
        }).performSemanticsAction(SemanticsActions.SetProgress) { it(value) }

    private suspend fun <T : Any> PagingSource<Int, T>.items(): List<T> =
        (load(PagingSource.LoadParams.Refresh(null, 50, false)) as PagingSource.LoadResult.Page).data

    @Test
    fun playShowsTheFloatingPlayerWithTitleAndProgress() {
        val bundle = episode("1001-1")
        show { PodcastEpisodePlayButton(bundle) }
        compose.onAllNodes(hasText(text(R.string.common_action_play))).onFirst().performClick()
        waitFor { shown(hasText("Episode 1001-1")) && shown(hasText("Loopback Radio")) }
        val progress = SemanticsMatcher("progress past the start") {
            (it.config.getOrElseNullable(SemanticsProperties.ProgressBarRangeInfo) { null }?.current ?: 0f) > 0.2f
        }
        waitFor { shown(progress) }
    }

    @Test
    fun floatingToggleAndSheetButtonPauseAndResume() {
        show()
        vm.play(context, episode("1001-1"))
        waitFor { vm.isPlaying() && shown(isToggleable()) }
        compose.onNode(isToggleable()).performClick()
        waitFor { !vm.isPlaying() }
        val paused = vm.progressState.value
        compose.mainClock.advanceTimeBy(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(paused, vm.progressState.value)
        openSheet()
        compose.onNode(hasContentDescription(text(R.string.common_action_play))).performClick()
        waitFor { vm.isPlaying() && shown(hasContentDescription(text(R.string.common_action_pause))) }
        compose.onNode(hasContentDescription(text(R.string.common_action_pause))).performClick()
        waitFor { !vm.isPlaying() }
    }

    @Test
    fun sheetSeeksAndSeeksBackAndForwardByTheSetIncrements() {
        runBlocking { settings.behavior.setPlayerSeekForwardIncrement(500) }
        show()
        playAndPause(episode("1001-1"))
        openSheet()
        setSlider(1f, 0.25f)
        waitFor { vm.progressState.value == 0.25f }
        compose.onNode(hasContentDescription(text(R.string.common_action_seek_forward))).performClick()
        waitFor { vm.progressState.value == 0.5f }
        // a new increment from the settings screen applies at once
        vm.updateSeekBackIncrement(1_000)
        compose.onNode(hasContentDescription(text(R.string.common_action_seek_back))).performClick()
        waitFor { vm.progressState.value == 0f }
        runBlocking { settings.behavior.setPlayerSeekForwardIncrement(10_000) }
    }

    @Test
    fun sheetShowsWhetherTheEpisodePlaysDownloadedOrStreaming() {
        show()
        playAndPause(episode("1001-1", filename = "1001-1.wav"))
        openSheet()
        waitFor { shown(hasText(text(R.string.common_downloaded))) }
        playAndPause(episode("1001-2"))
        waitFor { shown(hasText(text(R.string.common_streaming))) }
    }

    @Test
    fun speedSheetChangesThePlayersRate() {
        show()
        playAndPause(episode("1001-1"))
        openSheet()
        compose.onNode(hasText(text(R.string.common_playback_speed))).performSemanticsAction(SemanticsActions.OnClick)
        waitFor { shown(hasText("1.00x")) }
        setSlider(4f, 1.5f)
        waitFor { vm.speed == 1.5f && shown(hasText("1.50x")) }
    }

    @Test
    fun sleepTimerShowsItsMinutesAndPausesAtItsTime() {
        show()
        playAndPause(episode("1001-1"))
        openSheet()
        compose.onNode(hasText(text(R.string.common_sleep_timer))).performSemanticsAction(SemanticsActions.OnClick)
        waitFor { shown(hasText(text(R.string.common_sleep_timer_off))) }
        setSlider(90f, 10f)
        waitFor { vm.sleepTimerState.value == 10 && shown(hasText(text(R.string.template_min, 10))) }

        vm.play()
        waitFor { vm.isPlaying() }
        val started = vm.progressState.value
        vm.setSleepTimer(System.currentTimeMillis() + 500)
        waitFor { !vm.isPlaying() }
        // paused by the timer, after it played a while and before the end
        assertTrue(vm.isPlayerVisible && vm.progressState.value > started && vm.progressState.value < 0.95f)
        assertEquals(null, vm.sleepTimerState.value)
    }

    @Test
    fun queueButtonAddsAndTheQueueSheetRemoves() {
        val next = episode("1001-2")
        show { PodcastEpisodeQueueButton(next) }
        playAndPause(episode("1001-1"))
        val add = hasContentDescription(text(R.string.common_action_add_to_queue))
        val remove = hasContentDescription(text(R.string.common_action_remove_from_queue))
        waitFor { shown(add) }
        compose.onNode(add).performClick()
        waitFor { vm.queue == listOf(next.episode.id) && shown(remove) }
        openSheet()
        compose.onNode(hasText(text(R.string.common_queue))).performSemanticsAction(SemanticsActions.OnClick)
        waitFor { shown(hasText("Episode 1001-2")) }
        compose.onAllNodes(remove).onLast().performSemanticsAction(SemanticsActions.OnClick)
        waitFor { vm.queue.isEmpty() && !shown(hasText("Episode 1001-2")) && shown(add) }
    }

    @Test
    fun queueHoldsEachEpisodeOnceAfterTheCurrentOne() {
        show()
        val current = episode("1001-1")
        val next = episode("1001-2")
        playAndPause(current)
        vm.enqueue(context, current)
        vm.enqueue(context, next)
        vm.enqueue(context, next)
        waitFor { vm.queue == listOf(next.episode.id) }
        assertEquals(listOf(1), vm.queueIndex)
        // playing the queued episode takes it out of the queue
        vm.play(context, next)
        waitFor { vm.metadataEpisodeId == next.episode.id }
        assertEquals(emptyList<String>(), vm.queue)
        // removing what is not queued, or twice, leaves the current episode
        vm.enqueue(context, current)
        waitFor { vm.queue == listOf(current.episode.id) }
        vm.dequeue(next.episode.id)
        vm.dequeue(current.episode.id)
        vm.dequeue(current.episode.id)
        waitFor { vm.queue.isEmpty() }
        assertEquals(next.episode.id, vm.metadataEpisodeId)
    }

    @Test
    fun playedEpisodeStartsAgainAfterThePodcastsSkippedBeginning() = runBlocking {
        db.podcasts().update(db.podcasts().get(origin).first()!!.copy(skipBeginning = 1))
        val bundle = episode("1001-1")
        db.podcastEpisodePlayStates().saveState(bundle.episode.id, 1_800)
        db.podcastEpisodePlayStates().savePlayed(bundle.episode.id, true)
        show()
        vm.play(context, bundle(bundle.episode.id))
        waitFor { vm.isPlaying() }
        assertTrue(vm.progressState.value in 0.5f..0.75f)
    }

    @Test
    fun titleOpensTheEpisode() {
        var opened: Pair<String, String>? = null
        show(onOpenEpisode = { origin, id -> opened = origin to id })
        playAndPause(episode("1001-1"))
        openSheet()
        compose.onAllNodes(hasText("Episode 1001-1")).onLast().performClick()
        waitFor { opened != null }
        assertEquals(origin to "$origin:1001-1", opened)
    }

    @Test
    fun positionIsKeptAndShownInContinuePlaying() = runBlocking {
        show()
        val first = episode("1001-1")
        vm.play(context, first)
        waitFor { vm.progressState.value >= 0.5f && shown(isToggleable()) }
        compose.onNode(isToggleable()).performClick()
        waitFor { !vm.isPlaying() && bundle(first.episode.id).playState!!.state >= 1_000 }
        val kept = bundle(first.episode.id).playState!!
        assertFalse(kept.played)
        assertEquals(db.podcastHistory().all().items().toString(), listOf(first.episode.id), db.podcastHistory().continuePlaying().items().map { it.episode.id })

        // another episode takes the player; the first resumes where it was left
        playAndPause(episode("1001-2"))
        vm.play(context, bundle(first.episode.id))
        waitFor { vm.metadataEpisodeId == first.episode.id && vm.isPlaying() }
        assertTrue(vm.progressState.value >= kept.state / 2_000f)
    }

    @Test
    fun playingToTheEndRecordsHistoryAndPlayed() = runBlocking {
        val bundle = episode("1001-1")
        show()
        vm.play(context, bundle)
        waitFor { vm.isPlaying() }
        waitFor { !vm.isPlayerVisible }
        waitFor { bundle(bundle.episode.id).playState!!.played }
        assertFalse(bundle(bundle.episode.id).episode.new)
        assertEquals(listOf(bundle.episode.id), db.podcastHistory().all().items().map { it.episode.id })
        assertTrue(db.podcastHistory().continuePlaying().items().isEmpty())
    }
}
