/*
 * Renders one saved list entry as either an episode row or a podcast row, depending on which of
 * the bundle's references is set. If both are missing, nothing is rendered. Each click handler is
 * remembered and keyed on the entry and its callback, so it is rebuilt only when one of them
 * changes.
 */
package app.welvato.podium.ui.component.model.list

import androidx.compose.material3.ListItemColors
import androidx.compose.material3.ListItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import app.welvato.podium.api.db.model.ListItemModelBundle
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.ui.component.model.PodcastListItem
import app.welvato.podium.ui.component.model.episode.PodcastEpisodeListItem

@Composable
fun ListItemListItem(
    listItem: ListItemModelBundle,
    index: Int,
    count: Int,
    colors: ListItemColors = ListItemDefaults.segmentedColors(),
    onClickPodcast: (podcastOrigin: String) -> Unit,
    onClickEpisode: (PodcastEpisodeModel) -> Unit,
) {
    // An entry with an episode always renders as an episode row, even if it also carries a
    // podcast.
    if (listItem.episode == null) {
        // With neither reference set, this returns early and the entry takes up no space in the
        // list.
        if (listItem.podcast == null) return
        PodcastListItem(
            null,
            listItem.podcast,
            index,
            count,
            colors,
            remember(listItem, onClickPodcast) {
                {
                    // The non-null check above does not carry into the lambda, so the assertion
                    // restates it; the lambda is only created in this branch.
                    onClickPodcast(listItem.podcast!!.origin)
                }
            }
        )
    } else {
        // The row shows the converted episode bundle, but the click passes back the raw episode
        // model.
        PodcastEpisodeListItem(
            episode = listItem.toPodcastEpisodeBundle(),
            index = index,
            count = count,
            colors = colors,
            onClick = remember(listItem, onClickEpisode) {
                { onClickEpisode(listItem.episode) }
            }
        )
    }
}
