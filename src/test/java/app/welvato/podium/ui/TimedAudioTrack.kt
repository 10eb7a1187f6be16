package app.welvato.podium.ui

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Robolectric's audio track counts audio as played as soon as it is written; this one plays it
 * from play() on, as the clock runs, as a device does.
 */
@Implements(AudioTrack::class)
class TimedAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var playedMs = 0L
    private var startedAt: Long? = null

    private fun played() = playedMs + (startedAt?.let { SystemClock.uptimeMillis() - it } ?: 0)

    @Implementation
    override fun play() {
        super.play()
        startedAt = startedAt ?: SystemClock.uptimeMillis()
    }

    @Implementation
    protected fun pause() {
        playedMs = played()
        startedAt = null
        Shadow.directlyOn<Unit, AudioTrack>(track, AudioTrack::class.java, "pause")
    }

    @Implementation
    override fun flush() {
        super.flush()
        playedMs = 0
        startedAt = startedAt?.let { SystemClock.uptimeMillis() }
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int =
        minOf(super.getPlaybackHeadPosition().toLong(), played() * track.sampleRate / 1000).toInt()
}
