/*
 * Keeps the discover search screen's fixed message texts and its grid footer as lambdas built once
 * inside an object; a caller picks between the idle and empty texts, which differ only in their
 * string resource.
 */
package app.welvato.podium.ui.route.discover

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.welvato.podium.R

/**
 * Shared, capture-free composable lambdas for the discover search screen, each created once.
 */
object ComposableSingletonsDiscoverSearch {

    /**
     * The string is resolved during composition, so a locale change recomposes it with new text;
     * centered alignment also applies to wrapped lines.
     */
    internal val idleText: @Composable () -> Unit = @Composable {
        Text(
            text = stringResource(R.string.route_discover_search_text),
            textAlign = TextAlign.Center
        )
    }

    /**
     * Same layout as idleText with only the resource changed, so the two messages look alike when
     * one replaces the other.
     */
    internal val emptyText: @Composable () -> Unit = @Composable {
        Text(
            text = stringResource(R.string.route_discover_search_empty_text),
            textAlign = TextAlign.Center
        )
    }

    /**
     * A plain 64 dp Spacer with a LazyGridItemScope receiver, so it can serve as a grid item; it
     * does not call FloatingMediaPlayerSpacer, unlike the discover route's footer.
     */
    internal val gridFooterSpacer: @Composable (LazyGridItemScope.() -> Unit) = @Composable {
        Spacer(Modifier.height(64.dp))
    }
}
