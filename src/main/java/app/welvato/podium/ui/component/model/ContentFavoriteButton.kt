/*
 * Renders a tonal toggle button that adds content to, or removes it from, the favorites system
 * list in the database taken from the composition local. Its checked state is a database flow
 * collected as state, which reads false until the flow first emits. A click launches a coroutine
 * in the composition's scope that writes to the database, and the flow then carries the change
 * back into the button.
 */
package app.welvato.podium.ui.component.model

import androidx.compose.animation.AnimatedContent
import androidx.compose.material3.FilledIconToggleButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.IconToggleButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.SystemLists
import app.welvato.podium.ui.helper.LocalDatabase

import kotlinx.coroutines.launch

@Composable
fun ContentFavoriteButton(
  contentId: String,
  isPodcast: Boolean,
  colors: IconToggleButtonColors =
      IconButtonDefaults.filledTonalIconToggleButtonColors(),
) {
  val coroutineScope = rememberCoroutineScope()
  val db: AppDatabase = LocalDatabase.current
  val isFavorite =
      db
          .listItems()
          .isFavorite(contentId = contentId)
          .collectAsState(false)
  FilledIconToggleButton(
      checked = isFavorite.value,
      onCheckedChange = remember(coroutineScope, isFavorite, db, contentId, isPodcast) {
        {
          // Toggles the content's membership in the favorites system list
          coroutineScope.launch {
            if (!isFavorite.value) {
              // Appends at the list's next position, falling back to 0 when that query returns
              // null.
              db
                  .listItems()
                  .addListItemAndRefreshItemCount(
                      listId = SystemLists.FAVORITES.id,
                      itemId = contentId,
                      isPodcast = isPodcast,
                      position =
                          db
                              .listItems()
                              .getNextPosition(listId = SystemLists.FAVORITES.id) ?: 0,
                  )
            } else {
              // Loads the stored row because the delete-and-reindex call needs its list id, row id
              // and position.
              val listItem =
                  db
                      .listItems()
                      .get(listId = SystemLists.FAVORITES.id, itemId = contentId)
              db
                  .listItems()
                  .deleteAndReindex(
                      listId = listItem.listId,
                      id = listItem.id,
                      position = listItem.position,
                  )
            }
          }
        }
      },
      colors = colors,
  ) {
    // Animates between the outlined and filled star whenever the collected state flips.
    AnimatedContent(
        targetState = isFavorite.value,
        content = favoriteIcon,
    )
  }
}
