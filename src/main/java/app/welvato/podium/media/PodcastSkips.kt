package app.welvato.podium.media

import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.PlayerMessage
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastEpisodePlayStateModel
import app.welvato.podium.utils.getOrigin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Where an episode starts: where it was left, or, once played or never started, after its
 * podcast's skipped beginning (seconds).
 */
suspend fun startPositionMs(db: AppDatabase, origin: String, playState: PodcastEpisodePlayStateModel?): Long =
    playState?.takeUnless { it.played }?.state?.takeIf { it > 0 }?.toLong()
        ?: ((db.podcasts().get(origin).first()?.skipBeginning ?: 0) * 1000L)

/**
 * Applies the podcasts' skips: an episode that the queue starts begins at [startPositionMs], and
 * every episode ends, played, the podcast's skipped ending (seconds) before its end.
 */
class PodcastSkips(
    private val db: AppDatabase,
    private val player: ExoPlayer,
    private val scope: CoroutineScope,
) : Player.Listener {
    // This is the pending message at the current episode's skip-ending point. Only one is kept at
    // a time.
    private var ending: PlayerMessage? = null

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // Every transition drops the previous episode's message, even when there is no next item.
        ending?.cancel()
        mediaItem ?: return
        scope.launch {
            // A playlist change keeps the position it came with. Other transitions seek to
            // startPositionMs.
            if (reason != Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED) {
                val playState = db.podcastEpisodes().get(mediaItem.mediaId).first()?.playState
                player.seekTo(startPositionMs(db, mediaItem.getOrigin(), playState))
            }
            // skipEnding is in seconds. A value of 0 or a missing podcast means no skip.
            val skipEnding = db.podcasts().get(mediaItem.getOrigin()).first()?.skipEnding ?: 0
            val duration = mediaItem.mediaMetadata.durationMs
            // This check runs after the suspending reads, so no message is posted if the player
            // has already moved to another item.
            if (skipEnding > 0 && duration != null && player.currentMediaItem?.mediaId == mediaItem.mediaId) {
                // The message runs on the main looper. Example: a duration of 1_800_000 ms with
                // skipEnding 30 fires at 1_770_000 ms.
                ending = player.createMessage { _, _ -> skipEnding(mediaItem) }
                    .setLooper(Looper.getMainLooper())
                    .setPosition(player.currentMediaItemIndex, duration - skipEnding * 1000L)
                    .send()
            }
        }
    }

    private fun skipEnding(mediaItem: MediaItem) {
        scope.launch { db.podcastEpisodePlayStates().savePlayed(mediaItem.mediaId, true) }
        // With no next episode, the player seeks to the end so playback ends there.
        if (player.hasNextMediaItem()) player.seekToNextMediaItem() else player.seekTo(player.duration)
    }
}
