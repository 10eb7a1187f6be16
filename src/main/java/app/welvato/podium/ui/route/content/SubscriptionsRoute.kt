/*
 * Shows the user's podcast subscriptions as a paged, adaptive grid under a pinned top bar with a
 * back button. The ViewModel is built from the database in LocalDatabase, and its paging flow
 * feeds the grid. The grid's scroll state lives in the ViewModel once items exist, so the scroll
 * position outlives recomposition. Tapping a card hands the podcast's origin to the caller.
 */
package app.welvato.podium.ui.route.content

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems

import app.welvato.podium.ui.component.common.BackButton
import app.welvato.podium.ui.component.model.SubscriptionCard
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.vm.home.SubscriptionsViewModel

@Composable
fun SubscriptionsRoute(
    onClickPodcast: (String) -> Unit, onBack: () -> Unit
) {
    val database = LocalDatabase.current
    // The factory lambda runs only when no SubscriptionsViewModel is stored yet for the current
    // owner, so later compositions reuse the first instance.
    val subscriptionsVm: SubscriptionsViewModel = viewModel { SubscriptionsViewModel(database) }

    // itemCount is 0 until the first page arrives, then grows as pages load.
    val podcasts = subscriptionsVm.subscriptions.collectAsLazyPagingItems()

    // The nestedScroll modifier on the Scaffold routes the grid's scroll events to this behavior.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    Scaffold(
        modifier = Modifier
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Subscriptions") }, navigationIcon = {
                BackButton {
                    onBack()
                }
            }, scrollBehavior = scrollBehavior
            )
        }) { innerPadding ->
        // An empty list gets a fresh state so the saved scroll position isn't applied to it
        val lazyState = when (podcasts.itemCount) {
            0 -> LazyGridState()
            else -> subscriptionsVm.lazyGridState
        }

        LazyVerticalGrid(
            columns = GridCells.Adaptive(minSize = 100.dp),
            modifier = Modifier.padding(innerPadding),
            state = lazyState,
            contentPadding = PaddingValues(16.dp),
        ) {
            items(count = podcasts.itemCount) { index ->
                val bundle = podcasts[index] ?: return@items

                SubscriptionCard(
                    bundle = bundle, onClick = {
                        onClickPodcast(bundle.podcast.origin)
                    })
            }
            // The footer is always emitted and spans the whole row, so it also shows when there
            // are no subscriptions.
            item(span = { GridItemSpan(maxLineSpan) }) {
                Text(
                    "You have reached the end. No more subscriptions.",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
        }
    }
}
