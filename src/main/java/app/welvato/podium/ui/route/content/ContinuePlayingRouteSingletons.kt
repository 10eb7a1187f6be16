/*
 * Keeps the continue-playing route's composables as singleton lambdas, built once and shared by
 * every caller.
 */
package app.welvato.podium.ui.route.content

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import app.welvato.podium.R
import app.welvato.podium.ui.component.media.FloatingMediaPlayerSpacer

internal object ContinuePlayingRouteSingletons {

    val continuePlayingText: @Composable () -> Unit = { Text(stringResource(R.string.route_continue_playing)) }

    /**
     * The inferred type matches the explicit one above, and the message is centered.
     */
    val continuePlayingEmptyText = @Composable { Text(stringResource(R.string.route_continue_playing_empty_text), textAlign = TextAlign.Center) }

    /**
     * Its LazyItemScope receiver lets it serve as lazy-list item content.
     */
    val continuePlayingSpacer: @Composable (LazyItemScope.() -> Unit) = { FloatingMediaPlayerSpacer() }
}
