/*
 * Renders one podcast as a row of a segmented list, with a 48dp artwork thumbnail rounded at 12dp
 * as leading content and one line of supporting text. index and count go to segmentedShapes, which
 * picks the row's corner shapes from its position. Callers must therefore pass the row's place in
 * the list and the list's size. Colours default to the segmented defaults, and the click covers
 * the whole item.
 */
package app.welvato.podium.ui.component.model

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ListItemColors
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.SegmentedListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.ui.dialog.ShimmerAsyncImage

/**
 * A podcast as a row of a segmented list: artwork, title, and the subtitle or, when none is given,
 * the author.
 */
@Composable
fun PodcastListItem(
    subtitle: String?,
    podcast: PodcastModel,
    index: Int,
    count: Int,
    colors: ListItemColors = ListItemDefaults.segmentedColors(),
    onClick: () -> Unit,
) =
    SegmentedListItem(
        onClick = onClick,
        shapes = ListItemDefaults.segmentedShapes(index = index, count = count),
        colors = colors,
        leadingContent = {
            ShimmerAsyncImage(
                model = podcast.imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop,
            )
        },
        supportingContent = {
            Text(text = subtitle ?: podcast.author, overflow = TextOverflow.Ellipsis, maxLines = 1)
        },
    ) {
        // The title from fetchTitle() may wrap to two lines before it ellipsizes, while the
        // supporting text stays on one line.
        Text(text = podcast.fetchTitle(), overflow = TextOverflow.Ellipsis, maxLines = 2)
    }
