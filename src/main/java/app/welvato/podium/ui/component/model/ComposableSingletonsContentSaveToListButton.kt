/*
 * Holds a shared content lambda for AnimatedContent that renders a save button label with an inset
 * icon, switching icon and text together on the Boolean saved state.
 */
package app.welvato.podium.ui.component.model

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BookmarkBorder
import androidx.compose.material.icons.rounded.Bookmarks
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.welvato.podium.R
import app.welvato.podium.ui.component.common.ButtonLabelWithIconInset

internal val saveToListLabel: @Composable AnimatedContentScope.(Boolean) -> Unit =
  { saved: Boolean
    ->
    ButtonLabelWithIconInset(
        icon = if (saved) Icons.Rounded.Bookmarks else Icons.Rounded.BookmarkBorder,
        label = if (saved) {
          // The saved state shows a status word, while the unsaved branch shows the action.
          stringResource(R.string.common_saved)
        } else {
          stringResource(R.string.common_action_save)
        },
    )
  }
