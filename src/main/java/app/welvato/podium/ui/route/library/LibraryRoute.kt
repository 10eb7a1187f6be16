/*
 * Builds the Library tab as one adaptive grid under a Scaffold whose top bar is LibrarySearch,
 * linked to the grid's scrolling. The lists come page by page from the database's lists().all()
 * query through Paging. Each tile and list hands its click to a callback, so the caller does the
 * navigating. The only exception is the create tile, which opens ListCreateBottomSheet through a
 * saved flag.
 */
package app.welvato.podium.ui.route.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.NewReleases
import androidx.compose.material.icons.rounded.PlayCircle
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.compose.collectAsLazyPagingItems

import app.welvato.podium.R
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.ui.component.library.LibraryItem
import app.welvato.podium.ui.component.model.list.ListLibraryItem
import app.welvato.podium.ui.dialog.bottomsheet.ListCreateBottomSheet
import app.welvato.podium.ui.helper.LocalDatabase

/**
 * The Library tab: the local search in the app bar, tiles for the episode collections, then the
 * lists (the system lists first) and a tile that creates a new one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LibraryRoute(
    onClickDownloads: () -> Unit,
    onClickHistory: () -> Unit,
    onClickContinuePlaying: () -> Unit,
    onClickNewEpisodes: () -> Unit,
    onClickPodcast: (String) -> Unit,
    onClickEpisode: (PodcastEpisodeModel) -> Unit,
    onClickList: (Int) -> Unit,
) {
    val database = LocalDatabase.current
    // The Pager is remembered, so recomposition keeps one flow and the pages it has already
    // loaded; each page holds 20 lists.
    val lists = remember { Pager(PagingConfig(20)) { database.lists().all() }.flow }
        .collectAsLazyPagingItems()
    // The flag is saveable, so an open create sheet stays open across configuration changes.
    var showCreateList by rememberSaveable { mutableStateOf(false) }
    // The search bar hides while the grid scrolls further down and comes back as soon as it
    // scrolls up, driven through the grid's nestedScroll modifier.
    val scrollBehavior = SearchBarDefaults.enterAlwaysSearchBarScrollBehavior()

    // The grid uses GridCells.Adaptive(150.dp), which fits as many columns of at least 150 dp as
    // the width allows. On a 360 dp screen, 360 − 32 padding leaves 328 dp, and two columns need
    // 150 + 16 + 150 = 316 dp, so the grid shows two columns.
    Scaffold(
        topBar = {
            LibrarySearch(
                scrollBehavior = scrollBehavior,
                onClickPodcast = onClickPodcast,
                onClickEpisode = onClickEpisode,
            )
        },
    ) { innerPadding ->
        LazyVerticalGrid(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .nestedScroll(scrollBehavior.nestedScrollConnection),
            columns = GridCells.Adaptive(150.dp),
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The four collection tiles come first, each taking one grid cell.
            item {
                LibraryItem(title = stringResource(R.string.route_downloads), icon = Icons.Rounded.Download, onClick = onClickDownloads)
            }
            item {
                LibraryItem(title = stringResource(R.string.route_history), icon = Icons.Rounded.History, onClick = onClickHistory)
            }
            item {
                LibraryItem(title = stringResource(R.string.route_continue_playing), icon = Icons.Rounded.PlayCircle, onClick = onClickContinuePlaying)
            }
            item {
                LibraryItem(title = stringResource(R.string.route_new_episodes), icon = Icons.Rounded.NewReleases, onClick = onClickNewEpisodes)
            }
            // The divider spans the whole row, so the lists always start on a new line.
            item(span = { GridItemSpan(maxLineSpan) }, content = ComposableSingletonsLibraryRoute.listsDivider)
            // A page not yet loaded yields null. Those placeholders take the keys -1, -2 and so on
            // from their index, which never clash with each other or with ids of zero and above.
            items(count = lists.itemCount, key = { index -> lists[index]?.id ?: -index - 1 }) { index ->
                val list = lists[index] ?: return@items
                // Reading lists[index] tells Paging which items are in view, so it loads the pages
                // around them; a placeholder draws nothing.
                ListLibraryItem(list = list, onClick = { onClickList(list.id) })
            }
            // The create tile always follows the last list.
            item {
                LibraryItem(
                    title = stringResource(R.string.dialog_create_new_list_title),
                    icon = Icons.Rounded.Add,
                    onClick = { showCreateList = true },
                )
            }
            // floatingPlayerSpacer also spans the whole row and ends the grid.
            item(span = { GridItemSpan(maxLineSpan) }, content = ComposableSingletonsLibraryRoute.floatingPlayerSpacer)
        }
    }

    if (showCreateList) {
        // Dismissing the sheet clears the flag, and this is the only way the sheet closes from
        // here.
        ListCreateBottomSheet(onDismiss = { showCreateList = false })
    }
}
