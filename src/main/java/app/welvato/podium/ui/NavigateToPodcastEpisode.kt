/*
 * Opens an episode in the scaffold's primary pane, identified by its podcast's origin and the
 * episode id.
 */
package app.welvato.podium.ui

import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldRole
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.db.model.PodcastModel

suspend fun navigateToPodcastEpisode(
    navigator: ThreePaneScaffoldNavigator<DetailPaneKey>,
    podcast: PodcastModel,
    episode: PodcastEpisodeModel,
) {
    // The key carries only these two identifiers, not the podcast or episode models.
    navigator.navigateTo(ThreePaneScaffoldRole.Primary, DetailPaneKey.PodcastEpisodeKey(podcast.origin, episode.id))
}
