/*
 * Keeps the remove-from-queue icon as a single shared composable lambda, labelled with a localized
 * string for accessibility.
 */
package app.welvato.podium.ui.component.media

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PlaylistRemove
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.welvato.podium.R

object ComposableSingletonsMediaItemListItem {
    /**
     * Takes no parameters, so callers can pass it directly as a no-argument icon slot.
     */
    val removeFromQueueLambda: @Composable() () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.PlaylistRemove,
            contentDescription = stringResource(id = R.string.common_action_remove_from_queue),
        )
    }
}
