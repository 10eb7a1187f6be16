package app.welvato.podium.media

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastHistoryModel
import app.welvato.podium.utils.getOrigin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Records what the player plays: a history row for each episode that starts, the position in
 * milliseconds in the episode's play state (every few seconds while playing, on pause and when the
 * player leaves the episode) and played once it ends. The playlist is kept to the current episode
 * and its queue: an episode that is left is removed from it.
 */
class PlaybackRecorder(
    private val db: AppDatabase,
    private val player: Player,
    private val scope: CoroutineScope,
) : Player.Listener {
    private var saving: Job? = null

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        if (player.currentMediaItemIndex > 0) player.removeMediaItems(0, player.currentMediaItemIndex)
        mediaItem ?: return
        scope.launch {
            db.podcastHistory().insert(PodcastHistoryModel(0, mediaItem.getOrigin(), mediaItem.mediaId, System.currentTimeMillis()))
            db.podcastEpisodes().unnewAndUpdateNewEpisodesCount(mediaItem.getOrigin(), mediaItem.mediaId)
        }
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        val old = oldPosition.mediaItem
        if (old != null && reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            played(old)
        } else if (old != null && old.mediaId != newPosition.mediaItem?.mediaId) {
            save(old, oldPosition.positionMs)
        }
        newPosition.mediaItem?.let { save(it, newPosition.positionMs) }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) player.currentMediaItem?.let(::played)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        saving?.cancel()
        if (!isPlaying) return player.currentMediaItem?.let { save(it, player.currentPosition) } ?: Unit
        saving = scope.launch {
            while (true) {
                delay(5_000)
                player.currentMediaItem?.let { save(it, player.currentPosition) }
            }
        }
    }

    private fun save(item: MediaItem, positionMs: Long) {
        scope.launch { db.podcastEpisodePlayStates().saveState(item.mediaId, positionMs.toInt()) }
    }

    private fun played(item: MediaItem) {
        scope.launch { db.podcastEpisodePlayStates().savePlayed(item.mediaId, true) }
    }
}
