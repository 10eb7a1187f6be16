/*
 * Builds one library row for a ListModel by handing a title, an icon and a count badge to
 * LibraryItem. When list.systemList() returns a value, its label resource and icon take the place
 * of the list's own name and artwork. Otherwise the list name is used, and the icon is either a
 * generic list icon or a collage of up to four remote images.
 */
package app.welvato.podium.ui.component.model.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.List
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.welvato.podium.api.db.model.ListModel
import app.welvato.podium.ui.component.library.LibraryItem

import coil3.compose.AsyncImage

@Composable
fun ListLibraryItem(
    modifier: Modifier = Modifier,
    list: ListModel,
    onClick: () -> Unit,
) {
    // Read once so that both the title and the icon lambda use the same result.
    val systemList = list.systemList()

    // The title falls back to list.name when there is no system list or it has no label.
    LibraryItem(
        modifier = modifier,
        title = systemList?.label?.let { stringResource(it) } ?: list.name,
        iconContent = {
            if (systemList != null) {
                Icon(
                    modifier = Modifier.size(48.dp),
                    imageVector = systemList.icon,
                    contentDescription = "",
                )
            } else {
                // A null or blank imageUrls value means there is no artwork, so the generic list
                // icon is shown.
                if (list.imageUrls.isNullOrBlank()) {
                    Icon(
                        modifier = Modifier.size(48.dp),
                        imageVector = Icons.AutoMirrored.Rounded.List,
                        contentDescription = "",
                    )
                } else {
                    BoxWithConstraints {
                        // Each tile is half the available width minus 24dp; for example, a 96dp
                        // maxWidth gives 96/2 - 24 = 24dp tiles.
                        val size = this.maxWidth / 2 - 4.dp * 6
                        // 2x2 grid made of the first four images
                        FlowRow(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalArrangement = Arrangement.SpaceEvenly,
                        ) {
                            // There are always four slots, so the grid keeps its shape even when
                            // there are fewer images.
                            repeat(4) { i ->
                                Box(modifier = Modifier
                                    .size(size)
                                    .clip(RoundedCornerShape(8.dp))) {
                                    // Slots past the end of imageUrlList stay as empty clipped
                                    // boxes.
                                    list.imageUrlList.getOrNull(i)?.let { url ->
                                        AsyncImage(
                                            model = url,
                                            contentDescription = "",
                                            modifier = Modifier.fillMaxSize(),
                                            contentScale = ContentScale.Crop
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

        },
        badge = {
            if (list.itemCount > 0)
                Badge(containerColor = MaterialTheme.colorScheme.primary) {
                    // This is shown only when itemCount is above zero, so empty lists get no
                    // badge.
                    Text("${list.itemCount}")
                }
        },
        onClick = onClick
    )
}
