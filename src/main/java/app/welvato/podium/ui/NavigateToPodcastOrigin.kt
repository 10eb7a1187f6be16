/*
 * Shows a podcast, identified by its origin string, in the primary pane.
 */
package app.welvato.podium.ui

import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldRole
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator

suspend fun navigateToPodcastOrigin(navigator: ThreePaneScaffoldNavigator<DetailPaneKey>, origin: String) {
    // navigateTo pushes a new entry, so going back returns here.
    navigator.navigateTo(ThreePaneScaffoldRole.Primary, DetailPaneKey.PodcastKey(origin))
}
