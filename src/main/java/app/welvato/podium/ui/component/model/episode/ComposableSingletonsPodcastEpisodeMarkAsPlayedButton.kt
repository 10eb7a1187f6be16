/*
 * Keeps the mark-as-played icon as one shared composable lambda, created together with the object.
 */
package app.welvato.podium.ui.component.model.episode

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.welvato.podium.R

/**
 * Composable singletons used by [PodcastEpisodeMarkAsPlayedButton]
 */
object ComposableSingletonsPodcastEpisodeMarkAsPlayedButton {
    /**
     * Draws a rounded check icon. Its content description comes from a string resource, so
     * accessibility services announce the localized action.
     */
    internal val markAsPlayedIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Check,
            contentDescription = stringResource(R.string.common_action_mark_as_played),
        )
    }
}
