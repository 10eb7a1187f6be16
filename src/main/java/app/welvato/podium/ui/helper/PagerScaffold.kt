/*
 * Animates between an empty slot and a content slot, depending on whether every supplied paging
 * list has finished loading with no items.
 */
package app.welvato.podium.ui.helper

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems

@Composable
fun PagerScaffold(
    vararg pager: LazyPagingItems<*>,
    empty: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // Counts as empty only when all pagers are idle with zero items; with no pagers passed, all()
    // returns true and empty shows.
    val allEmpty = pager.all { paging ->
        paging.loadState.isIdle && paging.itemCount == 0
    }
    AnimatedContent(
        allEmpty,
        Modifier.fillMaxSize()
    ) { isEmpty ->

        if (!isEmpty) {
            content()
        } else {
            empty()
        }
    }
}
