package app.welvato.podium.ui.vm

import android.app.Application
import android.content.ComponentName
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import app.welvato.podium.SettingsRepository
import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.manager.DatabaseManager
import app.welvato.podium.media.EXTRA_DOWNLOADED
import app.welvato.podium.media.EXTRA_IMAGE_SEED_COLOR
import app.welvato.podium.media.PlaybackService
import app.welvato.podium.media.toMediaItem
import app.welvato.podium.utils.getEpisodeId
import app.welvato.podium.utils.getOrigin
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The player as the UI sees it: a MediaController connected to [PlaybackService], whose state is
 * republished as Compose state, and the commands of the floating player, the player sheets and the
 * episode buttons. The playlist is the current episode followed by its queue.
 */
class MediaPlayerViewModel(application: Application) : AndroidViewModel(application) {
    private val controllerFuture = MediaController.Builder(
        application,
        SessionToken(application, ComponentName(application, PlaybackService::class.java)),
    ).buildAsync()
    private var controller: MediaController? = null
    private val playing = mutableStateOf(false)
    private val loading = mutableStateOf(true)
    private var currentItem by mutableStateOf<MediaItem?>(null)
    private val progress = mutableFloatStateOf(0f)
    private val sleepTimer = mutableStateOf<Int?>(null)
    private var progressJob: Job? = null
    private var sleepTimerJob: Job? = null

    /** Something is loaded and not yet played to its end. */
    var isPlayerVisible by mutableStateOf(false)
        private set
    val mediaMetadata: MediaMetadata? get() = currentItem?.mediaMetadata
    val metadataOrigin: String? get() = currentItem?.getOrigin()
    val metadataEpisodeId: String? get() = currentItem?.getEpisodeId()
    val metadataImageSeedColor: Int? get() = mediaMetadata?.extras?.getInt(EXTRA_IMAGE_SEED_COLOR)?.takeIf { it != 0 }
    val mediaSourceType: SourceTypeState
        get() = when (mediaMetadata?.extras?.getBoolean(EXTRA_DOWNLOADED)) {
            true -> SourceTypeState.Downloaded
            false -> SourceTypeState.Streaming
            null -> SourceTypeState.None
        }

    /** Position over duration, from 0 to 1. */
    val progressState: State<Float> = progress
    var currentDuration by mutableLongStateOf(0L)
        private set
    var speed by mutableFloatStateOf(1f)
        private set
    var seekBackIncrement by mutableLongStateOf(10_000L)
        private set
    var seekForwardIncrement by mutableLongStateOf(10_000L)
        private set

    /** Minutes left until the sleep timer pauses playback; null while no timer is set. */
    val sleepTimerState: State<Int?> = sleepTimer

    /** Playlist indices of the queued episodes, after the current one. */
    var queueIndex by mutableStateOf(listOf<Int>())
        private set

    /** Episode ids of the queued episodes. */
    var queue by mutableStateOf(listOf<String>())
        private set

    private val listener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) = sync()
    }

    init {
        val settings = SettingsRepository(application)
        viewModelScope.launch {
            seekBackIncrement = settings.behavior.playerSeekBackIncrement.first()
            seekForwardIncrement = settings.behavior.playerSeekForwardIncrement.first()
        }
        controllerFuture.addListener({
            controller = runCatching { controllerFuture.get() }.getOrNull()?.apply { addListener(listener) }
            sync()
        }, ContextCompat.getMainExecutor(application))
    }

    fun isPlaying(): Boolean = playing.value

    /** Connecting to the player, or buffering. */
    fun isLoading(): Boolean = loading.value

    fun play() {
        controller?.play()
    }

    fun pause() {
        controller?.pause()
    }

    /**
     * Plays [bundle]'s episode, ahead of the queue: the current one resumes, another starts where it
     * was left, or after the podcast's skipped beginning.
     */
    fun play(context: Context, bundle: PodcastEpisodeBundle) {
        val controller = controller ?: return
        if (isPlayerVisible && metadataEpisodeId == bundle.episode.id) return controller.play()
        viewModelScope.launch {
            val startMs = bundle.playState?.takeUnless { it.played }?.state?.takeIf { it > 0 }?.toLong()
                ?: (DatabaseManager.build(context).podcasts().get(bundle.episode.origin).first()?.skipBeginning ?: 0) * 1000L
            val queued = controller.queued().map(controller::getMediaItemAt).filter { it.mediaId != bundle.episode.id }
            controller.setMediaItems(listOf(bundle.toMediaItem(context)) + queued, 0, startMs)
            controller.prepare()
            controller.play()
        }
    }

    /** Appends [bundle]'s episode to the queue, unless the playlist holds it already. */
    fun enqueue(context: Context, bundle: PodcastEpisodeBundle) {
        val controller = controller ?: return
        if ((0 until controller.mediaItemCount).none { controller.getMediaItemAt(it).mediaId == bundle.episode.id }) {
            controller.addMediaItem(bundle.toMediaItem(context))
        }
    }

    fun dequeue(episodeId: String) {
        val controller = controller ?: return
        controller.queued().firstOrNull { controller.getMediaItemAt(it).mediaId == episodeId }?.let(controller::removeMediaItem)
    }

    @Composable
    fun rememberMediaItemAt(index: Int): MediaItem? = remember(index, queue) {
        controller?.takeIf { index < it.mediaItemCount }?.getMediaItemAt(index)
    }

    fun seek(positionMs: Long) {
        controller?.seekTo(positionMs)
    }

    fun seekBack() {
        controller?.let { it.seekTo((it.currentPosition - seekBackIncrement).coerceAtLeast(0)) }
    }

    fun seekForward() {
        controller?.let { it.seekTo(it.currentPosition + seekForwardIncrement) }
    }

    fun updateSeekBackIncrement(incrementMs: Long) {
        seekBackIncrement = incrementMs
    }

    fun updateSeekForwardIncrement(incrementMs: Long) {
        seekForwardIncrement = incrementMs
    }

    fun setPlaybackSpeed(speed: Float) {
        controller?.setPlaybackSpeed(speed)
    }

    /** Pauses playback at [endTimeMillis] (wall-clock); null cancels the timer. */
    fun setSleepTimer(endTimeMillis: Long?) {
        sleepTimerJob?.cancel()
        sleepTimer.value = null
        endTimeMillis ?: return
        sleepTimerJob = viewModelScope.launch {
            var left = endTimeMillis - System.currentTimeMillis()
            while (left > 0) {
                sleepTimer.value = ((left + 59_999) / 60_000).toInt()
                delay(left.coerceAtMost(1_000))
                left = endTimeMillis - System.currentTimeMillis()
            }
            sleepTimer.value = null
            controller?.pause()
        }
    }

    private fun sync() {
        val controller = controller
        loading.value = controller?.playbackState == Player.STATE_BUFFERING
        controller ?: return
        playing.value = controller.isPlaying
        currentItem = controller.currentMediaItem
        isPlayerVisible = controller.mediaItemCount > 0 && controller.playbackState != Player.STATE_ENDED
        speed = controller.playbackParameters.speed
        queueIndex = controller.queued().toList()
        queue = queueIndex.map { controller.getMediaItemAt(it).mediaId }
        updateProgress(controller)
        if (!controller.isPlaying) {
            progressJob?.cancel()
        } else if (progressJob?.isActive != true) {
            progressJob = viewModelScope.launch {
                while (true) {
                    delay(500)
                    updateProgress(controller)
                }
            }
        }
    }

    /** The playlist's indices after the current episode; read from the controller, they include commands not yet answered. */
    private fun Player.queued() = currentMediaItemIndex + 1 until mediaItemCount

    private fun updateProgress(controller: Player) {
        currentDuration = controller.duration.takeIf { it != C.TIME_UNSET } ?: 0L
        progress.floatValue = if (currentDuration > 0) controller.currentPosition.toFloat() / currentDuration else 0f
    }

    override fun onCleared() {
        MediaController.releaseFuture(controllerFuture)
    }
}
