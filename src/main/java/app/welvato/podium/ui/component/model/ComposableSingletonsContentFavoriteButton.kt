/*
 * Holds a shared content lambda for AnimatedContent that draws the favorite star, choosing the
 * icon from the Boolean target state it receives.
 */
package app.welvato.podium.ui.component.model

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.rounded.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.welvato.podium.R

internal val favoriteIcon: @Composable AnimatedContentScope.(Boolean) -> Unit =
  { isFavorite: Boolean
    ->
    if (isFavorite) {
      // A filled star means the content is already a favorite, so the description names removal,
      // which is what a tap does.
      Icon(
          Icons.Rounded.Star, stringResource(R.string.common_action_remove_from_favorites)
      )
    } else {
      Icon(
          Icons.Rounded.StarBorder, stringResource(R.string.common_action_add_to_favorites)
      )
    }
  }
