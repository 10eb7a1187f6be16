/*
 * Keeps the locally-available route's composables as singleton lambdas, built once and shared; the
 * title's string resolves during composition.
 */
package app.welvato.podium.ui.route.content

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.welvato.podium.R
import app.welvato.podium.ui.component.media.FloatingMediaPlayerSpacer

internal object LocallyAvailableRouteSingletons {

    val locallyAvailableText: @Composable () -> Unit = { Text(stringResource(R.string.route_locally_available)) }

    /**
     * Its LazyGridItemScope receiver lets it serve as grid item content.
     */
    val locallyAvailableSpacer: @Composable (LazyGridItemScope.() -> Unit) = { FloatingMediaPlayerSpacer() }
}
