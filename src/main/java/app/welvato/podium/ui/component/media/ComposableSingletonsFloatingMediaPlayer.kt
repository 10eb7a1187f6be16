/*
 * Holds three composable lambdas, each created once as a property of an object so every caller
 * reuses the same instance. Each lambda takes an AnimatedContentScope receiver plus one value, so
 * it can be passed as the content of an animation keyed on that value. The value is nullable media
 * metadata for the artwork and the title rows, and a playing flag for the play/pause icon. Null
 * metadata never throws; it only yields a null image model or empty text.
 */
package app.welvato.podium.ui.component.media

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.media3.common.MediaMetadata

import app.welvato.podium.ui.dialog.ShimmerAsyncImage
import app.welvato.podium.ui.theme.typography

object ComposableSingletonsFloatingMediaPlayer {
    /**
     * Crops the artwork into a 54 dp circle; when metadata or its artworkUri is null, a null model
     * goes to ShimmerAsyncImage.
     */
    val artworkLambda: @Composable (AnimatedContentScope.(MediaMetadata?) -> Unit) =
        { metadata ->
            ShimmerAsyncImage(
                model = metadata?.artworkUri,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(54.dp)
                    .clip(CircleShape)
            )
        }

    /**
     * Stacks the title over the subtitle, each cut to one line with an ellipsis; orEmpty turns a
     * missing metadata, title or subtitle into an empty string.
     */
    val titleLambda: @Composable (AnimatedContentScope.(MediaMetadata?) -> Unit) =
        { metadata ->
            Column {
                Text(
                    text = metadata?.title?.toString().orEmpty(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = typography.titleMediumEmphasized,
                )
                Text(
                    text = metadata?.subtitle?.toString().orEmpty(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = typography.labelMedium,
                )
            }
        }

    /**
     * Shows Pause while playing and PlayArrow otherwise; the null contentDescription gives the
     * icon no accessibility label.
     */
    val playPauseLambda: @Composable (AnimatedContentScope.(Boolean) -> Unit) =
        { isPlaying ->
            val icon = if (isPlaying) Icons.Rounded.Pause else Icons.Rounded.PlayArrow
            Icon(imageVector = icon, contentDescription = null)
        }
}
