/*
 * Moves from an episode destination to its podcast's page in the primary pane.
 */
package app.welvato.podium.ui

import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldRole
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator

suspend fun navigateToPodcastFromEpisode(
    navigator: ThreePaneScaffoldNavigator<DetailPaneKey>,
    contentKey: DetailPaneKey,
) {
    // contentKey must be an EpisodeKey; any other key makes this cast throw ClassCastException.
    navigator.navigateTo(
        ThreePaneScaffoldRole.Primary,
        DetailPaneKey.PodcastKey((contentKey as DetailPaneKey.EpisodeKey).episodeOrigin),
    )
}
