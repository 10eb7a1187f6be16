package app.welvato.podium.ui.route.library

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.SearchOff
import androidx.compose.material3.AppBarWithSearch
import androidx.compose.material3.ExpandedFullScreenContainedSearchBar
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.SearchBarScrollBehavior
import androidx.compose.material3.SearchBarState
import androidx.compose.material3.SearchBarValue
import androidx.compose.material3.rememberSearchBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems

import app.welvato.podium.R
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.ui.component.common.CommonSearchInputField
import app.welvato.podium.ui.component.layout.InfoLayout
import app.welvato.podium.ui.component.model.PodcastCard
import app.welvato.podium.ui.component.model.episode.PodcastEpisodeListItem
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.vm.library.LibrarySearchState
import app.welvato.podium.ui.vm.library.LibrarySearchViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Library search. The collapsed bar in the app bar and the expanded full-screen search share one
 * [SearchBarState] and [TextFieldState]. Selecting a result collapses the search before the click
 * callback runs.
 */
@Composable
fun LibrarySearch(
    scrollBehavior: SearchBarScrollBehavior,
    searchBarState: SearchBarState = rememberSearchBarState(),
    textFieldState: TextFieldState = rememberTextFieldState(),
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    onClickPodcast: (hostUrl: String) -> Unit,
    onClickEpisode: (episode: PodcastEpisodeModel) -> Unit,
) {
    // Scope tied to this composition; it runs the collapse animation before the click actions.
    val scope = rememberCoroutineScope()
    val db = LocalDatabase.current
    // The view model is created on first request and then kept by the owner, so the database is
    // read here only for that first construction.
    val model: LibrarySearchViewModel = viewModel {
        LibrarySearchViewModel(db)
    }

    // The app bar background uses the surface color so the collapsed bar blends with the screen
    // behind it.
    val searchBarColors = SearchBarDefaults.appBarWithSearchColors(
        appBarContainerColor = MaterialTheme.colorScheme.surface,
    )

    // Collapsed search bar shown in the app bar.
    AppBarWithSearch(
        state = searchBarState,
        inputField = {
            CommonSearchInputField(
                expanded = searchBarState.currentValue == SearchBarValue.Expanded,
                textFieldState = textFieldState,
                searchBarState = searchBarState,
                onSearch = model::search,
            )
        },
        navigationIcon = navigationIcon,
        actions = actions,
        colors = searchBarColors,
        scrollBehavior = scrollBehavior,
    )

    // Expanded full-screen search with the results.
    ExpandedFullScreenContainedSearchBar(
        state = searchBarState,
        inputField = {
            CommonSearchInputField(
                expanded = searchBarState.currentValue == SearchBarValue.Expanded,
                textFieldState = textFieldState,
                searchBarState = searchBarState,
                onSearch = model::search,
            )
        },
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Click callbacks are wrapped so every selection collapses the search before the
            // caller's handler runs.
            SearchContent(
                vm = model,
                onClickPodcast = { hostUrl ->
                    searchBarState.dismiss(scope) { onClickPodcast(hostUrl) }
                },
                onClickEpisode = { episode ->
                    searchBarState.dismiss(scope) { onClickEpisode(episode) }
                },
            )
        }
    }
}

/**
 * Collapses first and runs the action only after the animation finishes, so navigation never
 * starts while the full-screen search is still covering the screen. Runs in the caller's scope, so
 * leaving composition cancels both steps.
 */
private fun SearchBarState.dismiss(scope: CoroutineScope, action: () -> Unit) {
    scope.launch {
        animateToCollapsed()
        action()
    }
}

@Composable
private fun SearchContent(
    vm: LibrarySearchViewModel,
    onClickPodcast: (hostUrl: String) -> Unit,
    onClickEpisode: (episode: PodcastEpisodeModel) -> Unit,
) {
    // Keyed on the view model's current state; switching from Idle to Done, or from one Done to
    // the next, animates the content swap.
    AnimatedContent(
        targetState = vm.state.value,
    ) { state ->
        when (state) {
            is LibrarySearchState.Idle -> InfoLayout(
                icon = Icons.Rounded.Search,
                title = { stringResource(R.string.route_library_search_title) },
            ) { ComposableSingletonsLibrarySearchKt.`lambda-1`() }

            is LibrarySearchState.Done -> {
                // Each Done state carries its own pagers, so a new search builds new paging
                // collections instead of reusing the previous results.
                val podcasts = state.podcastsPager.collectAsLazyPagingItems()
                val episodes = state.episodesPager.collectAsLazyPagingItems()
                // Empty only when both pagers hold no items and neither is loading; checking the
                // item counts alone would flash the empty state while the first pages are still
                // loading.
                val isEmpty =
                    (podcasts.itemCount == 0) && (episodes.itemCount == 0) &&
                        podcasts.loadState.isIdle && episodes.loadState.isIdle
                // Nested AnimatedContent so a completed search can cross-fade between the
                // no-results layout and the list as loading finishes.
                AnimatedContent(isEmpty) { empty ->
                    if (empty) {
                        InfoLayout(
                            icon = Icons.Rounded.SearchOff,
                            title = { stringResource(R.string.route_library_search_empty_title) },
                        ) { ComposableSingletonsLibrarySearchKt.`lambda-2`() }
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(vertical = 16.dp),
                            verticalArrangement = Arrangement.spacedBy(ListItemDefaults.SegmentedGap),
                        ) {
                            // The podcast row is added only once at least one podcast is loaded,
                            // so an episodes-only result starts straight with the list.
                            if (podcasts.itemCount > 0) {
                                // A fixed key lets the podcast row keep its identity and animate
                                // as one item while episode items shift around it.
                                item(key = "PODCASTS") {
                                    LazyRow(
                                        modifier = Modifier.animateItem(),
                                        contentPadding = PaddingValues(horizontal = 16.dp),
                                    ) {
                                        // Placeholder slots return null from the paging items and
                                        // are skipped, but indexing them still asks the pager to
                                        // load that position.
                                        items(podcasts.itemCount) { index ->
                                            podcasts[index]?.let {
                                                PodcastCard(
                                                    podcast = it,
                                                    onClick = { onClickPodcast(it.origin) },
                                                )
                                            }
                                        }
                                    }
                                }
                                // A 16 dp item after the podcast row separates the two groups.
                                item(content = ComposableSingletonsLibrarySearchKt.`lambda-3`)
                            }
                            // Episodes without a loaded row fall back to the negated index as key;
                            // for index 3 that is -3. Lazy keys must be unique, so this relies on
                            // loaded episode ids never being negative.
                            items(
                                count = episodes.itemCount,
                                key = { index -> episodes[index]?.episode?.id ?: -index },
                            ) { index ->
                                episodes[index]?.let { episode ->
                                    PodcastEpisodeListItem(
                                        modifier = Modifier
                                            .padding(horizontal = 16.dp)
                                            .animateItem(),
                                        episode = episode,
                                        index = index,
                                        count = episodes.itemCount,
                                        onClick = { onClickEpisode(episode.episode) },
                                    )
                                }
                            }
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
