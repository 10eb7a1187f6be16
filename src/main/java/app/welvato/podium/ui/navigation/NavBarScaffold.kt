/*
 * Defines the three top-level destinations and draws them in a NavigationSuiteScaffold, with the
 * layout type and state supplied by the caller. Each item compares the current key with its
 * destination's key to decide whether it is selected. On click, an item hands its destination to
 * onNavigate; how the navigation happens is up to the caller.
 */
package app.welvato.podium.ui.navigation

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Explore
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.LibraryMusic
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffold
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffoldState
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteType
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.navigation3.runtime.NavKey

import app.welvato.podium.R

/**
 * The top-level destinations of the navigation bar (or rail), in their order.
 */
enum class NavBarDestination(val navKey: PodiumNavKey, @StringRes val label: Int, val icon: ImageVector) {
    /**
     * The entry order is the order of the items; a new destination needs a key, a string resource
     * and an icon.
     */
    HOME(Home, R.string.route_home, Icons.Rounded.Home),
    DISCOVER(Discover, R.string.route_discover, Icons.Rounded.Explore),
    LIBRARY(Library, R.string.route_library, Icons.Rounded.LibraryMusic),
}

/**
 * The navigation suite around the app's content; the destination whose key is on top of the
 * stack is shown selected.
 */
@Composable
fun NavBarScaffold(
    navigationSuiteType: NavigationSuiteType,
    state: NavigationSuiteScaffoldState,
    currentKey: () -> NavKey,
    onNavigate: (NavBarDestination) -> Unit,
    content: @Composable () -> Unit,
) {
    // currentKey is a function, so it is read each time the items are built. A key equal to none
    // of the three leaves every item unselected.
    NavigationSuiteScaffold(
        navigationSuiteItems = {
            NavBarDestination.entries.forEach { destination ->
                item(
                    selected = currentKey() == destination.navKey,
                    onClick = { onNavigate(destination) },
                    icon = { Icon(destination.icon, contentDescription = null) },
                    label = { Text(stringResource(destination.label)) },
                )
            }
        },
        layoutType = navigationSuiteType,
        state = state,
        content = content,
    )
}
