/*
 * Keeps the new-episodes route's composables as singleton lambdas, built once and shared by every
 * caller.
 */
package app.welvato.podium.ui.route.content

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import app.welvato.podium.R
import app.welvato.podium.ui.component.media.FloatingMediaPlayerSpacer

internal object NewEpisodesRouteSingletons {

    val newEpisodesText: @Composable () -> Unit = { Text(stringResource(R.string.route_new_episodes)) }

    /**
     * Centered empty-state message; its string is looked up during composition, so it follows the
     * current locale.
     */
    val newEpisodesEmptyText: @Composable () -> Unit = { Text(stringResource(R.string.route_new_episodes_empty_text), textAlign = TextAlign.Center) }

    val newEpisodesSpacer: @Composable (LazyItemScope.() -> Unit) = { FloatingMediaPlayerSpacer() }
}
