/*
 * Shows a paged list of new podcast episodes from the local database under a pinned top bar with a
 * back button. A view model built from the database supplies the paging flow and a kept list
 * scroll state. The route collects that flow and hands it to PagerScaffold, along with an
 * empty-state layout and the list. Each loaded episode is a swipeable row: a start swipe asks the
 * view model to clear its new status, and a tap passes the episode to the caller.
 */
package app.welvato.podium.ui.route.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Verified
import androidx.compose.material3.CenterAlignedTopAppBar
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
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.helper.PagerScaffold
import app.welvato.podium.ui.vm.home.NewEpisodesViewModel

/**
 * The caller owns navigation, through the click and back callbacks.
 */
@Composable
internal fun NewEpisodesRoute(
    onClickEpisode: (PodcastEpisodeModel) -> Unit,
    onBack: () -> Unit
) {
    val database = LocalDatabase.current

    // The factory lambda only runs when the view model store has no NewEpisodesViewModel yet, so
    // the database captured at first creation is kept across recompositions.
    val vm = viewModel {
        NewEpisodesViewModel(database)
    }
    // Reading an index of the collected items triggers page loads near that index, so rows load as
    // they are composed.
    val newEpisodes = vm.newEpisodes.collectAsLazyPagingItems()

    // The nested scroll connection on the Scaffold feeds list scrolling to this behaviour, so the
    // pinned bar can react to content scrolled beneath it.
    val scrollBehaviour = TopAppBarDefaults.pinnedScrollBehavior()
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehaviour.nestedScrollConnection),
        topBar = {
            CenterAlignedTopAppBar(
                scrollBehavior = scrollBehaviour,
                title = NewEpisodesRouteSingletons.newEpisodesText,
                navigationIcon = {
                    BackButton(onClick = onBack)
                }
            )
        }
    ){ innerPadding ->
        PagerScaffold(
            newEpisodes,
            empty = {
                InfoLayout(
                    modifier = Modifier.padding(innerPadding),
                    icon = Icons.Rounded.Verified,
                    title = { stringResource(R.string.route_new_episodes_empty_title) }
                ) {
                    Text(stringResource(R.string.route_new_episodes_empty_text))
                }
            }
        ) {
            // While the paged list has no items, a throwaway state is used, so the view model's
            // kept scroll position is not clamped to the top by an empty list and can be restored
            // once items arrive.
            LazyColumn(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize(),
                state = if (newEpisodes.itemCount == 0) LazyListState() else vm.lazyListState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(ListItemDefaults.SegmentedGap)
            ) {
                // Unloaded indices get keys such as -3 for index 3, and their rows compose nothing
                // because of the early return below.
                items(
                    count = newEpisodes.itemCount,
                    // episode id when loaded, otherwise a negative index placeholder
                    key = { newEpisodes[it]?.episode?.id ?: -it }
                ) { index ->
                    val episode = newEpisodes[index] ?: return@items
                    SwipeableItem(
                        modifier = Modifier.animateItem(),
                        startAction = SwipeableItemActions.CheckAction {
                            // Clearing the new flag goes through the view model; the lambda then
                            // returns false.
                            vm.unnew(episode)
                            false
                        }
                    ) {
                        // The index and count passed here are those of the whole paged list,
                        // including unloaded placeholders.
                        PodcastEpisodeListItem(
                            episode = episode,
                            subtitle = episode.episode.podcastTitle,
                            index = index,
                            count = newEpisodes.itemCount,
                            colors = ListItemDefaults.segmentedColors(
                                containerColor = MaterialTheme.colorScheme.surfaceContainerHigh
                            ),
                            onClick = { onClickEpisode(episode.episode) }
                        )
                    }
                }

                item {
                    // This trailing spacer lets the last episode scroll clear of the system
                    // navigation bar.
                    Spacer(Modifier.navigationBarsPadding())
                }
            }
        }
    }
}
