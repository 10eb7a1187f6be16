package app.welvato.podium.ui

import android.media.AudioTrack
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Robolectric's audio track counts audio as played as soon as it is written; this one plays it
 * from play() on, in real time as ExoPlayer measures it, as a device does.
 */
@Implements(AudioTrack::class)
class TimedAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    /**
     * Played time of finished spans; startedAt is null while paused.
     */
    private var playedMs = 0L
    private var startedAt: Long? = null

    private fun now() = System.nanoTime() / 1_000_000

    private fun played() = playedMs + (startedAt?.let { now() - it } ?: 0)

    @Implementation
    override fun play() {
        super.play()
        // A repeated play() keeps the earlier start, so playing time is not lost.
        startedAt = startedAt ?: now()
    }

    @Implementation
    protected fun pause() {
        playedMs = played()
        startedAt = null
        // Runs the framework's own pause on the real track.
        Shadow.directlyOn<Unit, AudioTrack>(track, AudioTrack::class.java, "pause")
    }

    @Implementation
    override fun flush() {
        super.flush()
        playedMs = 0
        // A flush empties what was played; a playing track restarts its clock now, a paused one
        // stays paused.
        startedAt = startedAt?.let { now() }
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int =
        minOf(super.getPlaybackHeadPosition().toLong(), played() * track.sampleRate / 1000).toInt()
}
