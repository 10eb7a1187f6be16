/*
 * Defines the swipe actions for list items. Each action pairs a composable that builds its icon
 * and colours from the Material theme with a composable that supplies the suspend callback run on
 * swipe, which returns a Boolean. Most actions take that callback from the caller, while the
 * hear-later action builds its own database toggle.
 */
package app.welvato.podium.ui.component.common.swipeable

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.WatchLater
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.RestartAlt
import androidx.compose.material.icons.rounded.WatchLater
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.welvato.podium.api.db.model.SystemLists
import app.welvato.podium.ui.helper.LocalDatabase

sealed interface SwipeableItemActions {


    /**
     * Uses the error container pair for the normal style and the solid error pair for the strong
     * style, and passes the caller's callback through unchanged.
     */
    class DeleteAction(onAction: suspend () -> Boolean) : SwipeableItemAction({
        SwipeableItemActionStyle(
            icon = Icons.Rounded.Delete,
            background = MaterialTheme.colorScheme.errorContainer,
            contentColor = MaterialTheme.colorScheme.onErrorContainer,
            strongBackground = MaterialTheme.colorScheme.error,
            strongContentColor = MaterialTheme.colorScheme.onError
        )
    }, { onAction })


    /**
     * Built the same way as DeleteAction, but with the secondary palette and a restart icon.
     */
    class ResetAction(onAction: suspend () -> Boolean) : SwipeableItemAction({
        SwipeableItemActionStyle(
            icon = Icons.Rounded.RestartAlt,
            background = MaterialTheme.colorScheme.secondaryContainer,
            contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
            strongBackground = MaterialTheme.colorScheme.secondary,
            strongContentColor = MaterialTheme.colorScheme.onSecondary
        )
    }, { onAction })

    class HearLaterAction(episodeId: String) : SwipeableItemAction({
        val database = LocalDatabase.current
        // The flow is remembered so recomposition does not create a new one, and the value starts
        // as false, so the outlined icon shows until the first emission.
        val isOnHearLater = remember { database.listItems().isOnHearLaterFlow(episodeId) }.collectAsState(false).value

        SwipeableItemActionStyle(
            icon = if (isOnHearLater) Icons.Rounded.WatchLater else Icons.Outlined.WatchLater,
            background = MaterialTheme.colorScheme.tertiaryContainer,
            contentColor = MaterialTheme.colorScheme.onTertiaryContainer,
            strongBackground = MaterialTheme.colorScheme.tertiary,
            strongContentColor = MaterialTheme.colorScheme.onTertiary
        )
    }, {
        val database = LocalDatabase.current
        // Keyed on database and episodeId, so a new callback is built only when either one
        // changes.
        remember(database, episodeId) {
            {
                val dao = database.listItems()
                val listId = SystemLists.HEAR_LATER.id

                // Toggles the episode's membership in the hear later list
                if (dao.isOnHearLater(episodeId)) {
                    // Looks up the stored item to pass its id and position to deleteAndReindex.
                    val listItem = dao.get(listId, episodeId)
                    dao.deleteAndReindex(listId, listItem.id, listItem.position)
                } else {
                    // Appends at the list's next position, or at 0 when getNextPosition returns
                    // null.
                    dao.addListItemAndRefreshItemCount(listId, episodeId, false, dao.getNextPosition(listId) ?: 0)
                }
                // Both branches report true.
                true
            }
        }
    })

    /**
     * Shares the tertiary palette with HearLaterAction but shows a check icon, and passes the
     * callback through unchanged.
     */
    class CheckAction(onAction: suspend () -> Boolean) : SwipeableItemAction({
        SwipeableItemActionStyle(
            icon = Icons.Rounded.Check,
            background = MaterialTheme.colorScheme.tertiaryContainer,
            contentColor = MaterialTheme.colorScheme.onTertiaryContainer,
            strongBackground = MaterialTheme.colorScheme.tertiary,
            strongContentColor = MaterialTheme.colorScheme.onTertiary
        )
    }, { onAction })
}
