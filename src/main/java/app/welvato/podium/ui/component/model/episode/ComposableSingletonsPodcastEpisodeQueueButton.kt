/*
 * Provides one shared content lambda for AnimatedContent that switches the queue button's icon
 * between two states.
 */
package app.welvato.podium.ui.component.model.episode

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.PlaylistAdd
import androidx.compose.material.icons.rounded.PlaylistRemove
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.welvato.podium.R

/**
 * Composable singletons used by [PodcastEpisodeQueueButton]
 */
object ComposableSingletonsPodcastEpisodeQueueButton {
    /**
     * The Boolean target state picks the icon. AnimatedContent invokes this for each state it is
     * animating, so both icons can be composed during a transition.
     */
    internal val queueIcon: @Composable AnimatedContentScope.(
        targetState: Boolean,
    ) -> Unit = { targetState ->
        if (targetState) {
            // When true, it draws the remove-from-queue icon.
            Icon(
                imageVector = Icons.Rounded.PlaylistRemove,
                contentDescription = stringResource(R.string.common_action_remove_from_queue),
            )
        } else {
            // When false, it draws the auto-mirrored add icon, which is flipped in right-to-left
            // layouts.
            Icon(
                imageVector = Icons.AutoMirrored.Rounded.PlaylistAdd,
                contentDescription = stringResource(R.string.common_action_add_to_queue),
            )
        }
    }
}
