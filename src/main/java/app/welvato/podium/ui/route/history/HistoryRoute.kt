package app.welvato.podium.ui.route.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.History
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.welvato.podium.R
import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.db.model.PodcastHistoryBundle
import app.welvato.podium.ui.formatPubDate
import app.welvato.podium.ui.component.common.BackButton
import app.welvato.podium.ui.component.common.swipeable.SwipeableItemActions
import app.welvato.podium.ui.component.common.swipeable.SwipeableItem
import app.welvato.podium.ui.component.layout.InfoLayout
import app.welvato.podium.ui.component.model.episode.PodcastEpisodeListItem
import app.welvato.podium.ui.helper.PagerScaffold
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.theme.typography
import app.welvato.podium.ui.vm.HistoryViewModel

@Composable
fun HistoryRoute(
    onClickEpisode: (PodcastEpisodeModel) -> Unit,

    onBack: () -> Unit
) {
    // Despite its name this holds the database taken from LocalDatabase, which the view model is
    // built from.
    val context = LocalDatabase.current
    val vm = viewModel { HistoryViewModel(context) }
    // Emptiness is judged only on this combined pager; the five range pagers below fill the list
    // itself.
    val pager = remember { vm.historyElements }.collectAsLazyPagingItems()
    // Each flow is wrapped in remember so recomposition keeps collecting the same flow instead of
    // restarting paging.
    val todayPager = remember { vm.todayPager }.collectAsLazyPagingItems()
    val thisWeekPager = remember { vm.weekPager }.collectAsLazyPagingItems()
    val thisMonthPager = remember { vm.monthPager }.collectAsLazyPagingItems()
    val thisYearPager = remember { vm.yearPager }.collectAsLazyPagingItems()
    val olderPager = remember { vm.olderPager }.collectAsLazyPagingItems()

    // Pinned behavior keeps the bar fixed; the nested scroll connection only lets it change color
    // when the list scrolls under it.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            CenterAlignedTopAppBar(
                scrollBehavior = scrollBehavior,
                title = ComposableSingletonsHistoryRouteKt.routeHistoryTitle,
                navigationIcon = { BackButton(onClick = { onBack() }) },
            )
        }
    ) { sp ->
        PagerScaffold(
            pager,
            empty = {
                InfoLayout(
                    modifier = Modifier.padding(sp),
                    icon = Icons.Rounded.History,
                    title = { stringResource(R.string.route_history_empty_title) }
                ) { ComposableSingletonsHistoryRouteKt.routeHistoryEmptyText() }
            },
            content = {
                // a fresh state while the list is empty, so the stored scroll position is not reset
                val lst = if (pager.itemCount != 0) {
                    // The list state lives in the view model so the scroll position survives
                    // leaving and returning to this route.
                    vm.lazyListState
                } else LazyListState()

                LazyColumn(
                    modifier = Modifier
                        .padding(sp)
                        .fillMaxSize(),
                    state = lst,
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(ListItemDefaults.SegmentedGap),
                ) {
                    // Sections are emitted in order from newest to oldest; moving a call reorders
                    // the list.
                    pagerSection(vm, R.string.route_history_today, todayPager, onClickEpisode)
                    pagerSection(vm, R.string.route_history_this_week, thisWeekPager, onClickEpisode)
                    pagerSection(vm, R.string.route_history_this_month, thisMonthPager, onClickEpisode)
                    pagerSection(vm, R.string.route_history_this_year, thisYearPager, onClickEpisode)
                    pagerSection(vm, R.string.route_history_older, olderPager, onClickEpisode)

                    // Trailing gap so the floating player does not cover the last row.
                    item(content = ComposableSingletonsHistoryRouteKt.historyFloatingPlayerSpacer)
                }
            }
        )
    }
}


/**
 * Adds one labelled time-range group to the list: a header item followed by one swipeable row per
 * history entry in the given pager.
 */
fun LazyListScope.pagerSection(
    vm: HistoryViewModel,

    label: Int,
    pager: LazyPagingItems<PodcastHistoryBundle>,

    onClickEpisode: (PodcastEpisodeModel) -> Unit
) {
    // A section with no loaded items emits nothing, not even its header, so empty time ranges
    // vanish from the list.
    if (pager.itemCount > 0) {
        // The header key is built from the string resource id, so each of the five sections gets
        // its own unique key in the shared LazyColumn.
        item(key = "HEADER:$label") {
            Box(
                Modifier
                    .padding(12.dp)
                    .padding(top = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    stringResource(label),
                    color = MaterialTheme.colorScheme.primary,
                    style = typography.titleMediumEmphasized
                )
            }
        }

        // Keys use the history row id; a slot whose item is not loaded yet falls back to the
        // negated index. The section label prefixes both, so that unloaded slots of two sections
        // never share a key in the one LazyColumn.
        items(pager.itemCount, {
            val t = pager[it]?.history?.id
            "$label:${t ?: -it}"
        }) { idx ->
            val item = pager[idx] ?: return@items

            // The dismiss callback starts the delete and returns false so the item is not left
            // swiped away; the row disappears once the pager reloads without it.
            SwipeableItem(
                modifier = Modifier
                    .animateItem(),
                endAction = SwipeableItemActions.DeleteAction(
                    onAction = {
                        vm.delete(item)
                        false
                    },
                )
            ) {
                // Index and total are relative to this section's pager, so segmented shapes
                // restart at each header.
                PodcastEpisodeListItem(
                    episode = PodcastEpisodeBundle(
                        episode = item.episode,
                        playState = item.playState,
                        download = item.download,
                    ),
                    subtitle = formatPubDate(
                        LocalContext.current,
                        item.history.timestamp / 1000
                    ),
                    index = idx,
                    count = pager.itemCount,
                    colors = ListItemDefaults.segmentedColors(
                        MaterialTheme.colorScheme.surfaceContainerHigh
                    ),
                    onClick = {
                        onClickEpisode(item.episode)
                    }
                )
            }
        }
    }
}
