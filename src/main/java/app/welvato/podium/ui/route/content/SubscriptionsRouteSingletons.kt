/*
 * Keeps the subscriptions route's composables as singleton lambdas, built once and shared by every
 * caller.
 */
package app.welvato.podium.ui.route.content

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.welvato.podium.R
import app.welvato.podium.ui.component.media.FloatingMediaPlayerSpacer

internal object SubscriptionsRouteSingletons {

    val subscriptionsText: @Composable () -> Unit = { Text(stringResource(R.string.route_subscriptions)) }

    /**
     * Its LazyGridItemScope receiver lets it serve as grid item content, unlike the list-item
     * spacers.
     */
    val subscriptionsSpacer: @Composable (LazyGridItemScope.() -> Unit) = { FloatingMediaPlayerSpacer() }
}
