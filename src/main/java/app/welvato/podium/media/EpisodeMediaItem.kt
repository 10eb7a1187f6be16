package app.welvato.podium.media

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadState
import java.io.File

const val EXTRA_ORIGIN = "origin"
const val EXTRA_IMAGE_SEED_COLOR = "imageSeedColor"
const val EXTRA_DOWNLOADED = "downloaded"

/**
 * The player's item of an episode: its id as media id, its titles and artwork, and the podcast
 * origin, seed colour and source in the extras. A downloaded episode plays from its file, any other
 * streams its audio URL. The address also travels as the request's media URI, from which the
 * session restores it ([PlaybackService]).
 */
fun PodcastEpisodeBundle.toMediaItem(context: Context): MediaItem {
    val filename = download?.takeIf { it.state == PodcastEpisodeDownloadState.DOWNLOADED.value }?.filename
    val uri = if (filename != null) {
        Uri.fromFile(File(File(context.filesDir, "downloads"), filename))
    } else {
        Uri.parse(episode.audioUrl)
    }
    val extras = Bundle().apply {
        putString(EXTRA_ORIGIN, episode.origin)
        putInt(EXTRA_IMAGE_SEED_COLOR, episode.imageSeedColor)
        putBoolean(EXTRA_DOWNLOADED, filename != null)
    }
    return MediaItem.Builder()
        .setMediaId(episode.id)
        .setUri(uri)
        .setRequestMetadata(MediaItem.RequestMetadata.Builder().setMediaUri(uri).build())
        .setMediaMetadata(
            MediaMetadata.Builder()
                .setTitle(episode.title)
                .setArtist(episode.podcastTitle)
                .setSubtitle(episode.podcastTitle)
                .setArtworkUri(episode.imageUrl?.let(Uri::parse))
                .setExtras(extras)
                .build()
        )
        .build()
}
