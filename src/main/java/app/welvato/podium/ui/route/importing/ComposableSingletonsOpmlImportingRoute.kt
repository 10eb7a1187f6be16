/*
 * Holds fixed composable lambdas for the OPML import screen: a title, an empty bottom-bar actions
 * row, an add icon, an error-coloured already-imported notice and an unpacking notice with a gap
 * above it. Each is a val of the object, so every use shares one lambda instance. None captures
 * outside state; each reads only string resources and the current theme.
 */
package app.welvato.podium.ui.route.importing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.welvato.podium.R

object ComposableSingletonsOpmlImportingRoute {
  @JvmField internal val title: @Composable (() -> Unit) = @Composable {
    Text(text = stringResource(id = R.string.route_import_ompl))
  }

  // Bottom app bar content, intentionally empty
  @JvmField
  internal val emptyBottomBarActions: @Composable (RowScope.() -> Unit) = @Composable {
  }

  /**
   * The content description comes from the shared add-action string, so accessibility services
   * announce the button even though it shows only an icon.
   */
  @JvmField internal val addIcon: @Composable (() -> Unit) = @Composable {
    Icon(Icons.Rounded.Add, contentDescription = stringResource(id =
        R.string.common_action_add))
  }

  /**
   * The colour is read from the current MaterialTheme, so the notice follows light, dark or
   * dynamic error colours.
   */
  @JvmField internal val alreadyImportedText: @Composable (() -> Unit) = @Composable {
    Text(text = stringResource(id = R.string.route_import_podcast_already_imported),
        color = MaterialTheme.colorScheme.error)
  }

  /**
   * This emits two sibling nodes. In a vertical container the 16dp spacer sits above the text, but
   * in a Row a height-only spacer adds no horizontal gap.
   */
  @JvmField internal val unpackingText: @Composable (() -> Unit) = @Composable {
    Spacer(Modifier.height(16.dp))
    Text(text = stringResource(id = R.string.route_import_unpacking))
  }
}
