package app.welvato.podium.ui.route.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DoneAll
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems

import app.welvato.podium.R
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.ui.component.common.BackButton
import app.welvato.podium.ui.component.common.swipeable.SwipeableItem
import app.welvato.podium.ui.component.common.swipeable.SwipeableItemActions
import app.welvato.podium.ui.component.layout.InfoLayout
import app.welvato.podium.ui.component.model.episode.PodcastEpisodeListItem
import app.welvato.podium.ui.helper.PagerScaffold
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.vm.home.ContinuePlayingViewModel

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun ContinuePlayingRoute(
    onClickEpisode: (episode: PodcastEpisodeModel) -> Unit,
    onBack: () -> Unit
) {
    val database = LocalDatabase.current
    // The initializer runs only when no view model exists for this owner yet, so the database
    // captured here is the one from the first composition.
    val viewModel = viewModel(
        initializer = { ContinuePlayingViewModel(database) }
    )

    val items = viewModel.continuePlaying.collectAsLazyPagingItems()
    // The pinned behavior lets the bar change its container color on scroll without collapsing; it
    // needs the nestedScroll connection on the Scaffold to receive scroll events.
    val behavior = TopAppBarDefaults.pinnedScrollBehavior()

    Scaffold(
        modifier = Modifier.nestedScroll(behavior.nestedScrollConnection),
        topBar = {
            CenterAlignedTopAppBar(
                title = ContinuePlayingRouteSingletons.continuePlayingText,
                navigationIcon = { BackButton { onBack() } },
                scrollBehavior = behavior
            )
        }
    ) {
        PagerScaffold(
            items,
            empty = {
                InfoLayout(
                    modifier = Modifier.padding(it),
                    icon = Icons.Rounded.DoneAll,
                    title = { stringResource(R.string.route_continue_playing_empty_title) },
                    subtitle = { Text(stringResource(R.string.route_continue_playing_empty_text)) }
                )
            }
        ) {
            LazyColumn(
                // A fresh state while the list is empty; the view model's state once items exist
                state = if (items.itemCount == 0) LazyListState() else viewModel.lazyListState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(ListItemDefaults.SegmentedGap),
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize()
            ) {
                items(
                    count = items.itemCount,
                    key = { selected ->
                        items[selected]?.run { episode.id } ?: -selected
                    }
                ) { selected ->
                    val item = items[selected] ?: return@items

                    SwipeableItem(
                        modifier = Modifier.animateItem(),
                        SwipeableItemActions.CheckAction {
                            viewModel.markAsPlayed(item)
                            // Returning false keeps the item in place after the swipe; it leaves
                            // the list only when the paged data updates.
                            false
                        },
                        SwipeableItemActions.ResetAction {
                            viewModel.resetPlayState(item)
                            // Same as the check action: the reset is handed to the view model and
                            // the row is not dismissed by the swipe itself.
                            false
                        }
                    ) {
                        PodcastEpisodeListItem(
                            episode = item.toPodcastEpisodeBundle(),
                            subtitle = item.episode.podcastTitle,
                            colors = ListItemDefaults.segmentedColors(
                                containerColor = MaterialTheme.colorScheme.surfaceContainerHigh
                            ),
                            index = selected,
                            count = items.itemCount,
                            onClick = { onClickEpisode(item.episode) }
                        )
                    }
                }

                // Trailing spacer of the navigation bar height keeps the last episode from sitting
                // under the system bar.
                item {
                    Spacer(modifier = Modifier.height(WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()))
                }
            }
        }
    }
}
