package app.welvato.podium.ui.component.model

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.ui.dialog.ShimmerAsyncImage
import app.welvato.podium.ui.theme.typography

/**
 * A podcast as a square artwork with its title below, for grids and carousels. The overlay sits on
 * the artwork's top-end corner (e.g. a new-episodes badge).
 */
@Composable
fun PodcastCard(
    modifier: Modifier = Modifier,
    podcast: PodcastModel,
    overlay: @Composable () -> Unit = noOverlay,
    onClick: () -> Unit,
) = ArtworkCard(modifier, podcast.imageUrl, podcast.fetchTitle(), overlay, onClick)

/**
 * Shared by PodcastCard and PodcastPreviewCard. Up to 150dp wide, so a carousel gets a fixed width
 * while a grid cell narrows it.
 */
@Composable
internal fun ArtworkCard(
    modifier: Modifier,
    imageUrl: String,
    title: String,
    overlay: @Composable () -> Unit,
    onClick: () -> Unit,
) =
    Box(modifier = modifier.widthIn(max = 150.dp).padding(4.dp)) {
        // Clipping before clickable keeps the ripple inside the rounded corners.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .clickable(onClick = onClick)
                .padding(4.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The artwork is forced square and cropped, so every card has the same image area
            // whatever the artwork's proportions. It has no description because the title below
            // names it.
            ShimmerAsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop,
            )
            // A long title stops after two lines with an ellipsis.
            Text(
                text = title,
                style = typography.labelLarge,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
        // Drawn after the column, so it sits on top of the artwork. Being outside the clipped
        // column, it is not cut by the rounded corners. It is aligned to the outer box, inside its
        // 4dp padding.
        Box(modifier = Modifier.align(Alignment.TopEnd)) {
            // The default noOverlay leaves the corner empty; PodcastPreviewCard always passes it.
            overlay()
        }
    }
