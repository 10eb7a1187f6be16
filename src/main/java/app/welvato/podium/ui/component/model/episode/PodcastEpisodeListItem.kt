/*
 * Renders one episode as a segmented list row whose corner shapes come from index and count, so
 * callers must pass the row's real position and the size of its group. The artwork loads through
 * ShimmerAsyncImage and is cropped into a 48 dp square with rounded corners. The overline row
 * holds the animated NEW label and the date, and the supporting slot is left out entirely when
 * subtitle is null.
 */
package app.welvato.podium.ui.component.model.episode

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ListItemColors
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.SegmentedListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.ui.dialog.ShimmerAsyncImage
import app.welvato.podium.ui.formatPubDate

/**
 * An episode as a row of a segmented list: artwork, the NEW label and publication date above the
 * title, the subtitle (e.g. the podcast's title) below it, and the tags at the end.
 */
@Composable
fun PodcastEpisodeListItem(
    modifier: Modifier = Modifier,
    episode: PodcastEpisodeBundle,
    subtitle: String? = null,
    tags: @Composable () -> Unit = ComposableSingletonsPodcastEpisodeListItem.noTags,
    index: Int = 0,
    count: Int = 1,
    colors: ListItemColors = ListItemDefaults.segmentedColors(),
    onClick: () -> Unit,
) =
    SegmentedListItem(
        onClick = onClick,
        shapes = ListItemDefaults.segmentedShapes(index = index, count = count),
        modifier = modifier,
        colors = colors,
        leadingContent = {
            ShimmerAsyncImage(
                model = episode.episode.imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop,
            )
        },
        overlineContent = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The label animates in and out as the episode's new flag flips, so it collapses
                // smoothly when the flag is cleared.
                AnimatedVisibility(
                    visible = episode.episode.new,
                    content = ComposableSingletonsPodcastEpisodeListItem.newLabel,
                )
                // The date sits after the label, so it shifts to the right while the label is
                // visible.
                Text(formatPubDate(LocalContext.current, episode.episode.pubDate))
            }
        },
        supportingContent = subtitle?.let {
            { Text(text = it, overflow = TextOverflow.Ellipsis, maxLines = 1) }
        },
        trailingContent = tags,
    ) {
        // Long titles stop at two lines with an ellipsis, while the subtitle slot is held to one
        // line.
        Text(text = episode.episode.title, overflow = TextOverflow.Ellipsis, maxLines = 2)
    }
