/*
 * Keeps the home screen's fixed composable content in one object, so each lambda is built once and
 * shared rather than rebuilt on recomposition. It holds a settings icon, the add action's label
 * and icon, the discover button's row content, and a lazy-list spacer item. Every string is read
 * from resources at composition time, so labels and content descriptions track the current locale.
 * The receiver types (plain, RowScope, LazyItemScope) limit where each lambda can be passed.
 */
package app.welvato.podium.ui.route.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Explore
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.welvato.podium.R
import app.welvato.podium.ui.component.media.FloatingMediaPlayerSpacer

internal object ComposableSingletonsHomeRoute {
    /**
     * The content description reuses the settings route's name, so accessibility services announce
     * where the icon leads.
     */
    internal val homeSettingsIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Settings,
            contentDescription = stringResource(
                R.string.route_settings,
            ),
        )
    }

    /**
     * This label and the add icon's description use the same common_action_add string.
     */
    internal val homeAddText: @Composable () -> Unit = {
        Text(
            text = stringResource(
                R.string.common_action_add,
            ),
        )
    }

    /**
     * The opt-in is needed because FloatingActionButtonDefaults.MediumIconSize comes from the
     * expressive API, and the compiler flags that use without it.
     */
    @OptIn(ExperimentalMaterial3ExpressiveApi::class)
    internal val homeAddIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Add,
            contentDescription = stringResource(
                R.string.common_action_add,
            ),
            modifier = Modifier.size(
                FloatingActionButtonDefaults.MediumIconSize,
            ),
        )
    }

    /**
     * With a RowScope receiver, the icon, spacer and text sit side by side. Icon size and gap come
     * from ButtonDefaults, so this matches the standard spacing for a button with a leading icon.
     */
    internal val homeDiscoverButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Explore,
            contentDescription = stringResource(
                R.string.route_discover,
            ),
            modifier = Modifier.size(
                ButtonDefaults.IconSize,
            ),
        )
        Spacer(
            modifier = Modifier.size(
                ButtonDefaults.IconSpacing,
            ),
        )
        Text(
            text = stringResource(
                R.string.route_discover,
            ),
        )
    }

    internal val homeFloatingPlayerSpacer: @Composable LazyItemScope.() -> Unit = {
        FloatingMediaPlayerSpacer()
    }
}
