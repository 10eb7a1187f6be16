/*
 * Builds a discover search screen: a top app bar whose search field expands into a full-screen
 * search bar, with results supplied by a view model keyed by country code. Both search fields
 * share one text field state and one search bar state, and submitting either calls the view
 * model's search. The expanded content switches on the view model's state between idle, loading,
 * empty, result grid and error layouts. Tapping a result card opens a preview bottom sheet held by
 * the view model; choosing a podcast there first collapses the search bar, then passes the
 * podcast's origin to the caller.
 */
package app.welvato.podium.ui.route.discover

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Explore
import androidx.compose.material.icons.rounded.SearchOff
import androidx.compose.material3.AppBarWithSearch
import androidx.compose.material3.ExpandedFullScreenContainedSearchBar
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.SearchBarState
import androidx.compose.material3.SearchBarValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSearchBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import app.welvato.podium.R
import app.welvato.podium.ui.component.common.CommonSearchInputField
import app.welvato.podium.ui.component.common.PoweredByApplePodcastsBadge
import app.welvato.podium.ui.component.layout.ErrorLayout
import app.welvato.podium.ui.component.layout.InfoLayout
import app.welvato.podium.ui.component.layout.LoadingLayout
import app.welvato.podium.ui.component.model.PodcastPreviewCard
import app.welvato.podium.ui.dialog.bottomsheet.PodcastPreviewBottomSheet
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.vm.discover.DiscoverSearchState
import app.welvato.podium.ui.vm.discover.DiscoverSearchViewModel

import kotlinx.coroutines.launch

/**
 * Callers may pass their own search bar and text field states to drive or observe the bar from
 * outside; otherwise the defaults are remembered across recompositions.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun DiscoverSearch(
    countryCode: String,
    searchBarState: SearchBarState = rememberSearchBarState(),
    textFieldState: TextFieldState = rememberTextFieldState(),
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    onClickPodcast: (podcastOrigin: String) -> Unit
) {
    // The remembered scope runs the sheet's click handler, which must suspend while the search bar
    // animates closed.
    val scope = rememberCoroutineScope()
    val database = LocalDatabase.current
    // Keying by countryCode gives each country code its own view model, so a new code builds a new
    // instance rather than reusing one made for an earlier code; the factory captures the database
    // read from the composition.
    val viewModel: DiscoverSearchViewModel = viewModel(
        key = countryCode,
        factory = viewModelFactory {
            initializer {
                DiscoverSearchViewModel(
                    countryCode = countryCode,
                    database = database
                )
            }
        }
    )

    // Colours are built once so both bars match; the expanded bar takes only the searchBarColors
    // part.
    val colors = SearchBarDefaults.appBarWithSearchColors(
        searchBarColors = SearchBarDefaults.containedColors(state = searchBarState)
    )

    // The collapsed bar and the expanded bar below each build an input field from the same text
    // field state and search bar state, so text typed in one shows in the other.
    AppBarWithSearch(
        state = searchBarState,
        inputField = {
            CommonSearchInputField(
                expanded = searchBarState.currentValue == SearchBarValue.Expanded,
                textFieldState = textFieldState,
                searchBarState = searchBarState,
                onSearch = { viewModel.search(term = it) }
            )
        },
        navigationIcon = navigationIcon,
        actions = actions,
        colors = colors
    )
    ExpandedFullScreenContainedSearchBar(
        state = searchBarState,
        inputField = {
            CommonSearchInputField(
                expanded = searchBarState.currentValue == SearchBarValue.Expanded,
                textFieldState = textFieldState,
                searchBarState = searchBarState,
                onSearch = { viewModel.search(term = it) }
            )
        },
        colors = colors.searchBarColors
    ) {
        // The Box supplies the BoxScope that SearchContent needs to align its badge.
        Box(modifier = Modifier.fillMaxSize()) {
            SearchContent(model = viewModel)
        }
    }

    //Bottomsheets
    val podcastPreviewBottomSheetState = viewModel.podcastPreviewBottomSheetState

    // The sheet is composed outside the search bar and shares its state object with the result
    // cards through the view model, which opens it with a podcast.
    PodcastPreviewBottomSheet(
        state = podcastPreviewBottomSheetState,
        onClick = { podcast ->
            scope.launch {
                // The collapse is awaited first, so onClickPodcast runs only once the full-screen
                // bar has finished closing.
                searchBarState.animateToCollapsed()
                onClickPodcast(podcast.origin)
            }
        }
    )
}

@Composable
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
private fun BoxScope.SearchContent(model: DiscoverSearchViewModel) {
    // Each branch reads from the lambda's state parameter rather than the view model, so content
    // animating out keeps showing the state it was started with.
    AnimatedContent(targetState = model.state.value) { state ->
        when(state) {
            is DiscoverSearchState.Idle -> {
                InfoLayout(
                    icon = Icons.Rounded.Explore,
                    title = { stringResource(id = R.string.route_discover_search_title) },
                    subtitle = { ComposableSingletonsDiscoverSearch.idleText() }
                )
            }

            is DiscoverSearchState.Loading -> {
                LoadingLayout()
            }

            is DiscoverSearchState.Empty -> {
                InfoLayout(
                    icon = Icons.Rounded.SearchOff,
                    title = { stringResource(id = R.string.route_discover_search_empty_title) },
                    subtitle = { ComposableSingletonsDiscoverSearch.emptyText() }
                )
            }

            is DiscoverSearchState.Done -> {
                // The grid state lives in the view model, so it is not recreated when this branch
                // is composed again.
                val gridState = model.gridState

                // Adaptive columns fit as many 100dp-minimum columns as the width allows; for
                // example, 360dp wide less 32dp padding leaves 328dp, giving 3 columns of about
                // 109dp.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(minSize = 100.dp),
                    state = gridState,
                    contentPadding = PaddingValues(16.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // Results are read by index; a search with no results arrives as the Empty
                    // state, not as an empty grid.
                    items(count = state.result.size) { i ->
                        val podcast = state.result[i]

                        PodcastPreviewCard(
                            modifier = Modifier.fillMaxWidth(),
                            podcast = podcast,
                            onClick = {
                                model.podcastPreviewBottomSheetState.show(podcast)
                            }
                        )
                    }

                    // Spanning maxLineSpan puts the badge on its own full row after the last
                    // result, whatever the column count.
                    item(span = { GridItemSpan(maxLineSpan)  }) {
                        PoweredByApplePodcastsBadge()
                    }
                }
            }

            is DiscoverSearchState.Error -> {
                // The error is shown as its raw string inside the shared error layout.
                ErrorLayout {
                    Text(text = state.error)
                }
            }
        }
    }

    // This badge is pinned to the bottom centre with 16dp padding in every state but Done, whose
    // grid ends with its own badge below the results.
    if (model.state.value !is DiscoverSearchState.Done) Box(
        modifier = Modifier
            .align(alignment = Alignment.BottomCenter)
            .padding(16.dp),
    ) {
        PoweredByApplePodcastsBadge()
    }
}
