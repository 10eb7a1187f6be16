/*
 * Holds reusable composable lambdas for episode list items as values in an object. Each lambda is
 * created once, when the object initializes, rather than on every recomposition.
 */
package app.welvato.podium.ui.component.model.episode

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.welvato.podium.R
import app.welvato.podium.ui.theme.typography

/**
 * Composable singletons used by [PodcastEpisodeListItem]
 */
object ComposableSingletonsPodcastEpisodeListItem {
    /**
     * Emits no UI when invoked. It can fill a required composable slot where nothing should be
     * drawn.
     */
    internal val noTags: @Composable () -> Unit = {
    }

    /**
     * Its receiver is AnimatedVisibilityScope, so it can be passed directly as AnimatedVisibility
     * content. Only the end padding is nonzero, keeping 8 dp between the label and whatever
     * follows it.
     */
    internal val newLabel: @Composable AnimatedVisibilityScope.() -> Unit = {
        Text(
            modifier = Modifier.padding(
                start = 0.dp,
                top = 0.dp,
                end = 8.dp,
                bottom = 0.dp,
            ),
            text = stringResource(R.string.common_new_uppercase),
            style = typography.labelSmallEmphasized,
        )
    }
}
