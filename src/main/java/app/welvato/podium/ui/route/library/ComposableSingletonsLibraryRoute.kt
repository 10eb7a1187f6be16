/*
 * Fixed grid-item composables for the library screen: a padded divider between lists and a spacer
 * that leaves room for the floating media player.
 */
package app.welvato.podium.ui.route.library

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.welvato.podium.ui.component.media.FloatingMediaPlayerSpacer

object ComposableSingletonsLibraryRoute {
  @JvmField
  internal val listsDivider: @Composable (LazyGridItemScope.() -> Unit) = @Composable {
    // padding(24.dp) applies on every side, so the divider is inset 24dp horizontally and also
    // gets 24dp above and below it.
    HorizontalDivider(modifier = Modifier.padding(24.dp))
  }

  @JvmField
  internal val floatingPlayerSpacer: @Composable (LazyGridItemScope.() -> Unit) = @Composable {
    FloatingMediaPlayerSpacer()
  }
}
