/*
 * Shared composable lambdas taking a NavKey: one ignores the key and shows RestoreRoute; the other
 * shows an "Unknown route" text as fallback.
 */
package app.welvato.podium.ui.navigation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.NavKey

import app.welvato.podium.ui.route.restore.RestoreRoute

internal object ComposableSingletonsNavigation {
    val restoreRouteContent: @Composable (NavKey) -> Unit = {
        RestoreRoute()
    }

    val unknownRouteContent: @Composable (NavKey) -> Unit = {
        Text(text = "Unknown route")
    }

}
