/*
 * Fixed composables for library search: a centred idle prompt, a centred no-results message, and a
 * spacer meant for a lazy list's items.
 */
package app.welvato.podium.ui.route.library

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.welvato.podium.R

object ComposableSingletonsLibrarySearch {
  @JvmField internal val idleText: @Composable (() -> Unit) = @Composable {
    // TextAlign.Center aligns the lines within the Text's own bounds, so it visibly centres only
    // when the text wraps or the Text is wider than its content.
    Text(text = stringResource(id = R.string.route_library_search_text), textAlign = TextAlign.Center)
  }

  @JvmField internal val emptyText: @Composable (() -> Unit) = @Composable {
    Text(text = stringResource(id = R.string.route_library_search_empty_text), textAlign =
        TextAlign.Center)
  }

  /**
   * The LazyItemScope receiver lets this lambda be passed directly as lazy list item content,
   * where it adds a 16dp vertical gap.
   */
  @JvmField
  internal val podcastsSpacer: @Composable (LazyItemScope.() -> Unit) = @Composable {
    Spacer(Modifier.height(16.dp))
  }
}
