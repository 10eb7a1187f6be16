package app.welvato.podium.utils

import androidx.media3.common.MediaItem
import app.welvato.podium.media.EXTRA_ORIGIN

/**
 * A media item of an episode carries the episode id ("origin:guid") as its media id.
 */
fun MediaItem.getEpisodeId(): String = mediaId

/**
 * The podcast origin is kept in the item's metadata extras under "origin": both the origin and
 * the guid may contain ':', so it cannot be cut from the episode id.
 */
fun MediaItem.getOrigin(): String = mediaMetadata.extras?.getString(EXTRA_ORIGIN) ?: ""
