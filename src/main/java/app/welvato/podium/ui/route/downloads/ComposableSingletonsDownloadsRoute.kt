/*
 * Gathers the downloads route's title, empty-state message and list footer as lambdas created once
 * inside an object and reused on every recomposition.
 */
package app.welvato.podium.ui.route.downloads

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import app.welvato.podium.R
import app.welvato.podium.ui.component.media.FloatingMediaPlayerSpacer

/**
 * Reusable capture-free composable lambdas for the downloads route, each created once.
 */
object ComposableSingletonsDownloadsRoute {

    /**
     * Uses default text styling; the resource is read during composition, so it follows locale
     * changes.
     */
    internal val title: @Composable () -> Unit = @Composable {
        Text(text = stringResource(R.string.route_downloads))
    }

    /**
     * Centered so a message that wraps stays aligned as a block.
     */
    internal val emptyText: @Composable () -> Unit = @Composable {
        Text(
            text = stringResource(R.string.route_downloads_empty_text),
            textAlign = TextAlign.Center
        )
    }

    /**
     * The LazyItemScope receiver fits a lazy list item rather than a grid item, and
     * FloatingMediaPlayerSpacer is called with its default argument instead of the 64 dp passed on
     * the discover route.
     */
    internal val floatingPlayerSpacer: @Composable (LazyItemScope.() -> Unit) = @Composable {
        FloatingMediaPlayerSpacer()
    }
}
