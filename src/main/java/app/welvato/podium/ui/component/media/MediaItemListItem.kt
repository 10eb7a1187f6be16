/*
 * Shows one queued media item as a row in a segmented list, with its artwork, its title and
 * artist, and a trailing button that removes the item from the player queue. A click on the row
 * goes to the caller's callback. The remove button calls the shared MediaPlayerViewModel directly
 * with the item's episode id. The index and count values set which segment shape the row takes
 * within its group.
 */
package app.welvato.podium.ui.component.media

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.SegmentedListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import app.welvato.podium.ui.vm.MediaPlayerViewModel
import app.welvato.podium.utils.getEpisodeId
import coil3.compose.AsyncImage

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun MediaItemListItem(
    modifier: Modifier = Modifier,
    mediaItem: MediaItem,
    index: Int = 0,
    count: Int = 0,
    onClick: () -> Unit
) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so every row
    // under the same owner shares one view model and queue.
    val vm: MediaPlayerViewModel = viewModel()
    var mod = modifier
    // Round the corners of a lone item
    if (count == 1)
        // The clip is chained onto the caller's modifier, so it applies in addition to whatever
        // the caller already passed.
        mod = mod.clip(RoundedCornerShape(8.dp))
    // Artwork uses the metadata's artwork URI when set and falls back to its embedded artwork
    // bytes. Both values go to AsyncImage as its model.
    SegmentedListItem(
        onClick = onClick,
        shapes = ListItemDefaults.segmentedShapes(
            index = index,
            count = count
        ),
        modifier = mod,
        leadingContent = {
            AsyncImage(
                model = mediaItem.mediaMetadata.artworkUri ?: mediaItem.mediaMetadata.artworkData,
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(16.dp)),
                contentDescription = ""
            )
        },
        trailingContent = {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // remember keyed on vm and mediaItem keeps the same click lambda across
                // recompositions. A new lambda is built only when the view model or the item
                // changes.
                FilledIconButton(
                    onClick = remember(vm, mediaItem) { {
                        // Removal is by the id from getEpisodeId, not by the MediaItem object
                        // itself.
                        vm.dequeue(mediaItem.getEpisodeId())
                    }},
                    content = ComposableSingletonsMediaItemListItem.removeFromQueueLambda,
                )
            }
        },
        supportingContent = {
            Text(
                text = "${mediaItem.mediaMetadata.artist}",
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },
        content = {
            Text(
                text = "${mediaItem.mediaMetadata.title}",
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    )
}
