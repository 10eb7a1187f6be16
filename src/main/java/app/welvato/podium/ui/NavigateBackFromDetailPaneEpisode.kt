/*
 * Steps the detail-pane navigator back by a single back-stack entry.
 */
package app.welvato.podium.ui

import androidx.compose.material3.adaptive.navigation.BackNavigationBehavior
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator

suspend fun navigateBackFromDetailPaneEpisode(navigator: ThreePaneScaffoldNavigator<DetailPaneKey>) {
    // PopLatest pops one entry even when the visible layout stays unchanged.
    navigator.navigateBack(BackNavigationBehavior.PopLatest)
}
