/*
 * Holds the discover route's icon and grid-footer content as lambdas stored in an object, so each
 * is built once and handed over by reference instead of being created again at every call site.
 */
package app.welvato.podium.ui.route.discover

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.welvato.podium.R
import app.welvato.podium.ui.component.media.FloatingMediaPlayerSpacer

object ComposableSingletonsDiscoverRoute {

    /**
     * The content description comes from stringResource during composition, so it follows the
     * current locale; the icon itself is the rounded Language vector.
     */
    internal val countryCodeIcon: @Composable () -> Unit = @Composable {
        val style: ImageVector = Icons.Rounded.Language
        val description: String = stringResource(R.string.common_action_select_country_code)
        Icon(style, description)
    }

    /**
     * The LazyGridItemScope receiver lets this be passed directly as a grid item's content, and it
     * passes an explicit 64 dp to FloatingMediaPlayerSpacer.
     */
    internal val floatingPlayerSpacer: @Composable (LazyGridItemScope.() -> Unit) = @Composable {
        FloatingMediaPlayerSpacer(64.dp)
    }
}
