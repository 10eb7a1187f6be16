/*
 * Recomputes each podcast's seed color from its artwork and copies that color onto all of its
 * episodes. For each podcast, loadBitmap fetches the image through Coil and MaterialKolor derives
 * a theme color. The podcast is saved first, then each episode, which also takes the podcast's
 * image URL if it has none.
 */
package app.welvato.podium.background.work

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import app.welvato.podium.api.db.AppDatabase
import coil3.ImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.toBitmap
import com.materialkolor.ktx.themeColorOrNull

class FixSeedColorsWork(
    val context: Context,
    val db: AppDatabase
) {

    suspend fun doWork() {
        val podcasts = db.podcasts().allSync()
        podcasts.forEach { podcast ->
            val bitmap = loadBitmap(podcast.imageUrl)
            // If the image fails to load or no theme color is found, the stored color falls back
            // to 0.
            podcast.imageSeedColor = bitmap?.asImageBitmap()?.themeColorOrNull()?.toArgb() ?: 0
            db.podcasts().update(podcast)

            db.podcastEpisodes().allSync(podcast.origin).forEach { episodeBundle ->
                episodeBundle.episode.imageSeedColor = podcast.imageSeedColor
                if (episodeBundle.episode.imageUrl == null) {
                    episodeBundle.episode.imageUrl = podcast.imageUrl
                }
                db.podcastEpisodes().update(episodeBundle.episode)
            }
        }
    }

    suspend fun loadBitmap(imageUrl: String?): Bitmap? {
        val imageLoader = ImageLoader(context)
        // allowHardware(false) asks for a software bitmap, whose pixels can be read for color
        // extraction.
        val request = ImageRequest.Builder(context).allowHardware(false).data(imageUrl).build()
        // Errors print a stack trace and yield null, as do any other result types.
        return when (val result = imageLoader.execute(request)) {
            is ErrorResult -> {
                result.throwable.printStackTrace()
                null
            }
            is SuccessResult -> {
                return result.image.toBitmap()
            }
            else -> {
                null
            }
        }
    }

}
