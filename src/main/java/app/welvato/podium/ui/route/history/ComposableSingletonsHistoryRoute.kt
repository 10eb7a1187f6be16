/*
 * Keeps the history screen's fixed composable content in one object, so each lambda is built once
 * and the same instance is handed out on every use. The title and empty-state text look up their
 * strings when composed, so they follow the current locale.
 */
package app.welvato.podium.ui.route.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import app.welvato.podium.R
import app.welvato.podium.ui.component.media.FloatingMediaPlayerSpacer

internal object ComposableSingletonsHistoryRoute {
    internal val routeHistoryTitle: @Composable () -> Unit = {
        Text(
            stringResource(
                R.string.route_history,
            ),
        )
    }

    internal val routeHistoryEmptyText: @Composable () -> Unit = {
        Text(
            text = stringResource(
                R.string.route_history_empty_text,
            ),
            textAlign = TextAlign.Center,
        )
    }

    /**
     * The LazyItemScope receiver means this lambda fits only where a lazy-list item body is
     * expected.
     */
    internal val historyFloatingPlayerSpacer: @Composable LazyItemScope.() -> Unit = {
        FloatingMediaPlayerSpacer()
    }
}
