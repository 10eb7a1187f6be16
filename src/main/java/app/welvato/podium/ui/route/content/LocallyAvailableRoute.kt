/*
 * Pages podcasts from the composition's database through LocallyAvailableViewModel and shows them
 * as cards in an adaptive grid under a pinned top bar with a back button. While the paged list has
 * no items, the grid gets a fresh LazyGridState, so the view model's retained scroll state is
 * bound only once items exist.
 */
package app.welvato.podium.ui.route.content

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems

import app.welvato.podium.ui.component.common.BackButton
import app.welvato.podium.ui.component.model.PodcastCard
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.vm.home.LocallyAvailableViewModel

@Composable
fun LocallyAvailableRoute(
    onClickPodcast: (origin: String) -> Unit,
    onBack: () -> Unit
) {
    // Read from the composition, so the view model receives whichever database the surrounding
    // tree provides.
    val database = LocalDatabase.current

    // Setup viewmodel
    val modelFactory = remember(database) {
        // Remembered per database, so the factory is rebuilt only when the provided database
        // changes; viewModel uses it only when no instance exists yet in the current store.
        InitializerViewModelFactoryBuilder().apply {
            addInitializer(LocallyAvailableViewModel::class) {
                LocallyAvailableViewModel(database)
            }
        }.build()
    }
    val model = viewModel<LocallyAvailableViewModel>(factory = modelFactory)
    // Each page load updates these items and recomposes the grid.
    val podcasts = model.locallyAvailable.collectAsLazyPagingItems()

    // The nested scroll connection on the Scaffold feeds grid scrolling to this behaviour, which
    // keeps the bar in place.
    val scrollBehaviour = TopAppBarDefaults.pinnedScrollBehavior()

    // Actual composable
    Scaffold(
        modifier = Modifier
            .nestedScroll(scrollBehaviour.nestedScrollConnection),
        topBar = {
            CenterAlignedTopAppBar(
                title = LocallyAvailableRouteSingletons.locallyAvailableText,
                navigationIcon = {
                    BackButton { onBack() }
                },
                scrollBehavior = scrollBehaviour,
            )
        }
    ) { innerPadding ->
        LazyVerticalGrid(
            columns = GridCells.Adaptive(100.dp),
            modifier = Modifier.padding(innerPadding),
            state = if (podcasts.itemCount == 0) LazyGridState() else model.lazyGridState,
            contentPadding = PaddingValues(16.dp),
        ) {
            // Reading an index may trigger loading further pages; an item that has not loaded yet
            // is null and leaves its cell empty.
            items(podcasts.itemCount) { index ->
                val podcast = podcasts[index] ?: return@items
                PodcastCard(
                    podcast = podcast,
                    onClick = { onClickPodcast(podcast.origin) },
                )
            }

            // This item spans every column, so it always sits on its own row after the last card.
            item(span = { GridItemSpan(maxLineSpan) }, content = LocallyAvailableRouteSingletons.locallyAvailableSpacer)
        }
    }
}
