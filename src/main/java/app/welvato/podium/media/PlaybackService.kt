package app.welvato.podium.media

import android.app.PendingIntent
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import app.welvato.podium.manager.DatabaseManager
import app.welvato.podium.ui.DeepLink
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * The app's media session: one ExoPlayer that plays the current episode and its queue, driven by
 * the MediaPlayerViewModel through a MediaController, with a [PlaybackRecorder] that keeps the
 * play states and the history and [PodcastSkips] that skips what the podcasts' settings skip.
 */
class PlaybackService : MediaSessionService() {
    /**
     * The listeners launch their writes and loops on this main-thread scope. It is cancelled in
     * onDestroy.
     */
    private val scope = MainScope()
    private var session: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        // The attributes are media usage with speech content. Passing true to setAudioAttributes
        // lets the player handle audio focus.
        val attributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
            .build()
        // With noisy handling on, playback pauses when the audio output becomes noisy, such as
        // headphones being unplugged.
        val player = ExoPlayer.Builder(this)
            .setAudioAttributes(attributes, true)
            .setHandleAudioBecomingNoisy(true)
            .build()
        val db = DatabaseManager.build(this)
        // Both listeners write through this database and launch on the service's scope.
        player.addListener(PlaybackRecorder(db, player, scope))
        player.addListener(PodcastSkips(db, player, scope))
        // the player's notification opens the app with the player sheet on top
        val sheet = PendingIntent.getActivity(
            this, 0, DeepLink(showMediaPlayerBottomSheet = true).toIntent(this),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        // RequestUriCallback restores each item's URI. The session activity is what a tap on the
        // player's notification opens.
        session = MediaSession.Builder(this, player).setCallback(RequestUriCallback).setSessionActivity(sheet).build()
    }

    /**
     * Every controller gets the same session, and it is null after onDestroy.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = session

    override fun onDestroy() {
        session?.run {
            // The player is released here together with the session.
            player.release()
            release()
        }
        session = null
        // This cancels the save loop and any writes still pending in both listeners.
        scope.cancel()
        super.onDestroy()
    }

    /** Items from a controller arrive without their address: it is taken from the request's media URI. */
    private object RequestUriCallback : MediaSession.Callback {
        /**
         * toMediaItem sets the request's media URI to the playable URI. An item without one comes
         * out with a null URI.
         */
        override fun onAddMediaItems(
            mediaSession: MediaSession,
            controller: MediaSession.ControllerInfo,
            mediaItems: MutableList<MediaItem>,
        ): ListenableFuture<MutableList<MediaItem>> = Futures.immediateFuture(
            mediaItems.map { it.buildUpon().setUri(it.requestMetadata.mediaUri).build() }.toMutableList()
        )
    }
}
