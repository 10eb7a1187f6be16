/*
 * Builds the home screen: a top app bar, a floating add button, and a scrolling list of up to four
 * sections, each fed by its own paged data source. Four view models share one database taken from
 * a composition local, and each exposes a paging flow that is collected into lazy paging items
 * here. A one-way `loaded` flag becomes true once every pager reports idle, and only then is the
 * list composed, so sections never show up one by one during the first load. PagerScaffold gets
 * all four pagers and chooses between an empty-state layout and the sectioned list. The list's
 * scroll state also drives whether the floating action button is expanded.
 */
package app.welvato.podium.ui.route.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Podcasts
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Badge
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MediumExtendedFloatingActionButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems

import app.welvato.podium.R
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.ui.component.layout.InfoLayout
import app.welvato.podium.ui.component.layout.SectionCarousel
import app.welvato.podium.ui.component.layout.Section
import app.welvato.podium.ui.component.media.FloatingMediaPlayerBreakpoint
import app.welvato.podium.ui.component.media.LocalFloatingMediaPlayerHeight
import app.welvato.podium.ui.component.model.PodcastCard
import app.welvato.podium.ui.component.model.SubscriptionCard
import app.welvato.podium.ui.component.model.episode.PodcastEpisodeListItem
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.helper.LocalSettingsRepository
import app.welvato.podium.ui.helper.PagerScaffold
import app.welvato.podium.ui.vm.home.ContinuePlayingViewModel
import app.welvato.podium.ui.vm.home.LocallyAvailableViewModel
import app.welvato.podium.ui.vm.home.NewEpisodesViewModel
import app.welvato.podium.ui.vm.home.SubscriptionsViewModel

/**
 * All navigation is handed back to the caller through these callbacks; the composable never
 * navigates on its own. onClickPodcast receives a podcast's origin string, and onClickEpisode
 * receives the episode model taken from the list row.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun HomeRoute(
    onSettings: () -> Unit,
    onClickSubscriptions: () -> Unit,
    onClickContinuePlaying: () -> Unit,
    onClickNewEpisodes: () -> Unit,
    onClickLocallyAvailable: () -> Unit,
    onClickAddPodcast: () -> Unit,
    onClickDiscover: () -> Unit,
    onClickPodcast: (origin: String) -> Unit,
    onClickEpisode: (PodcastEpisodeModel) -> Unit,
) {
    // Both values are read from composition locals, so a provider must be set higher in the tree
    // before this route is composed.
    val database = LocalDatabase.current
    val settingsRepository = LocalSettingsRepository.current

    // Starts at false until the settings flow emits, so the first frame always shows the default
    // app name even when the alternative branding is turned on.
    val useAlternativeBranding by settingsRepository.appearance.useAlternativeBranding.collectAsState(false)

    // The factory lambda runs only when no view model of that class exists yet in the current
    // store, so the database is passed in once and the instance outlives recomposition.
    val subscriptionsViewModel = viewModel { SubscriptionsViewModel(database) }
    val continuePlayingViewModel = viewModel { ContinuePlayingViewModel(database) }
    val newEpisodesViewModel = viewModel { NewEpisodesViewModel(database) }
    val locallyAvailableViewModel = viewModel { LocallyAvailableViewModel(database) }

    // Each pager is collected separately, so the four sections page and refresh independently of
    // each other.
    val subscriptions = subscriptionsViewModel.subscriptions.collectAsLazyPagingItems()
    val continuePlaying = continuePlayingViewModel.continuePlaying.collectAsLazyPagingItems()
    val newEpisodes = newEpisodesViewModel.newEpisodes.collectAsLazyPagingItems()
    val locallyAvailable = locallyAvailableViewModel.locallyAvailable.collectAsLazyPagingItems()

    // Kept with remember, so it resets to false only when this composable leaves the composition.
    // Nothing here sets it back to false once it is true.
    var loaded by remember { mutableStateOf(false) }

    // Keying on the four idle flags restarts the effect whenever any one of them changes. The body
    // then checks all four together, so the flag flips only on a pass where every pager is idle at
    // once.
    LaunchedEffect(
        subscriptions.loadState.isIdle,
        continuePlaying.loadState.isIdle,
        newEpisodes.loadState.isIdle,
        locallyAvailable.loadState.isIdle,
    ) {
        // For example, if subscriptions are idle but new episodes are still refreshing, the
        // condition is false and the list stays hidden. The next restart, when new episodes turn
        // idle, sets the flag.
        if (subscriptions.loadState.isIdle &&
            continuePlaying.loadState.isIdle &&
            newEpisodes.loadState.isIdle &&
            locallyAvailable.loadState.isIdle
        ) {
            loaded = true
        }
    }

    // The pinned behaviour keeps the bar in place and only changes its container colour as content
    // scrolls beneath it. Its nestedScrollConnection is attached to the Scaffold below, which is
    // how the bar learns about scrolling.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    val lazyListState = rememberLazyListState()

    // derivedStateOf makes readers recompose only when the boolean actually flips, not on every
    // change of the first visible index while scrolling.
    val fabExpanded by remember { derivedStateOf { lazyListState.firstVisibleItemIndex == 0 } }

    // The constraints are read in the floating action button slot. When the available width is at
    // or below FloatingMediaPlayerBreakpoint, the button is lifted by
    // LocalFloatingMediaPlayerHeight; on wider layouts it gets no extra bottom padding.
    BoxWithConstraints {
        Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                CenterAlignedTopAppBar(
                    title = { Text(text = if (!useAlternativeBranding) stringResource(R.string.app_name) else stringResource(R.string.app_name_alternative)) },
                    actions = {
                        FilledIconButton(
                            onClick = onSettings,
                            shapes = IconButtonDefaults.shapes(),
                            colors = IconButtonDefaults.filledIconButtonColors(containerColor = MaterialTheme.colorScheme.surfaceContainer)
                        ) {
                            Icon(imageVector = Icons.Rounded.Settings, contentDescription = stringResource(R.string.route_settings))
                        }
                    },
                    scrollBehavior = scrollBehavior,
                )
            },
            floatingActionButton = {
                val bottomPadding = if (this@BoxWithConstraints.maxWidth <= FloatingMediaPlayerBreakpoint)
                    LocalFloatingMediaPlayerHeight.current
                else
                    0.dp

                MediumExtendedFloatingActionButton(
                    modifier = Modifier.padding(bottom = bottomPadding),
                    expanded = fabExpanded,
                    onClick = onClickAddPodcast,
                    icon = { Icon(imageVector = Icons.Rounded.Podcasts, contentDescription = null) },
                    text = ComposableSingletonsHomeRoute.homeAddText,
                )
            },
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // PagerScaffold receives all four pagers and decides between the empty layout
                // and the list content.
                PagerScaffold(
                    subscriptions,
                    continuePlaying,
                    newEpisodes,
                    locallyAvailable,
                    empty = {
                        InfoLayout(
                            icon = Icons.Rounded.Podcasts,
                            title = { stringResource(R.string.route_home_empty_title) },
                        ) {
                            // This is the empty-state content that PagerScaffold shows through its
                            // empty slot.
                            Text(
                                text = stringResource(R.string.route_home_empty_text),
                                textAlign = TextAlign.Center,
                            )

                            Spacer(modifier = Modifier.height(32.dp))

                            // The button's content is a stored composable lambda,
                            // ComposableSingletonsHomeRoute.homeDiscoverButtonContent, rather than
                            // one written inline.
                            Button(onClick = onClickDiscover, content = ComposableSingletonsHomeRoute.homeDiscoverButtonContent)
                        }
                    },
                ) {
                    // A full-size box holds the area even while the list is not composed, so the
                    // layout does not collapse before loading ends.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The list is only shown once all pagers have finished loading.
                        if (loaded) {
                            // Passing the hoisted lazyListState is what lets fabExpanded follow
                            // this list's scroll position.
                            LazyColumn(modifier = Modifier.fillMaxSize(), state = lazyListState) {
                                // Each section is added only when its pager has items, so empty
                                // sources leave no header behind.
                                if (subscriptions.itemCount > 0) {
                                    // The fixed string keys give each section a stable identity,
                                    // so animateItem can animate it as it enters, leaves or moves
                                    // when its neighbours appear or disappear.
                                    item(key = "SUBSCRIPTIONS") {
                                        SectionCarousel(
                                            modifier = Modifier.animateItem(),
                                            title = stringResource(R.string.route_subscriptions),
                                            onClick = onClickSubscriptions,
                                        ) {
                                            // The inner carousel renders every item the pager
                                            // knows about, and reading an item by index also lets
                                            // the pager load pages further along as the carousel
                                            // scrolls.
                                            items(
                                                count = subscriptions.itemCount
                                            ) {
                                                // Paging returns null for an index whose data is not
                                                // loaded yet. Such slots render nothing instead of a
                                                // placeholder card.
                                                subscriptions[it]?.let { subscription ->
                                                    SubscriptionCard(
                                                        modifier = Modifier.animateItem(),
                                                        bundle = subscription,
                                                        onClick = { onClickPodcast(subscription.podcast.origin) },
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }

                                if (continuePlaying.itemCount > 0) {
                                    item(key = "CONTINUE_PLAYING") {
                                        // The badge shows the pager's whole current item count,
                                        // while the column below draws at most two rows.
                                        Section(
                                            modifier = Modifier.animateItem(),
                                            title = stringResource(R.string.route_continue_playing),
                                            onClick = onClickContinuePlaying,
                                            badge = { Badge { Text(text = continuePlaying.itemCount.toString()) } },
                                            content = {
                                                val backgroundColor = MaterialTheme.colorScheme.background

                                                Column(
                                                    modifier = Modifier
                                                        .padding(horizontal = 16.dp)
                                                        .drawWithContent {
                                                            // The content is drawn first so that the gradient
                                                            // rectangle after it is painted on top of the rows.
                                                            drawContent()

                                                            // A gradient from transparent to the background
                                                            // colour covers the whole column only when more than
                                                            // two items exist. With 5 items, two rows are shown
                                                            // and faded toward the bottom; with exactly 2, both
                                                            // are shown unfaded.
                                                            if (continuePlaying.itemCount > 2) {
                                                                drawRect(
                                                                    brush = Brush.verticalGradient(
                                                                        colors = listOf(Color.Transparent, backgroundColor),
                                                                    )
                                                                )
                                                            }
                                                        },
                                                    verticalArrangement = Arrangement.spacedBy(ListItemDefaults.SegmentedGap)
                                                ) {
                                                    // Caps the rows at two. The same number is passed as
                                                    // count to each list item, so the segmented styling
                                                    // sees a group of one or two.
                                                    val itemCount = continuePlaying.itemCount.coerceAtMost(2)

                                                    for (index in 0 until itemCount) {
                                                        // Continue-playing items are turned into an episode
                                                        // bundle with toPodcastEpisodeBundle before display,
                                                        // while the click still passes the plain episode
                                                        // model.
                                                        continuePlaying[index]?.let { ep ->
                                                            PodcastEpisodeListItem(
                                                                episode = ep.toPodcastEpisodeBundle(),
                                                                subtitle = ep.episode.podcastTitle,
                                                                index = index,
                                                                count = itemCount,
                                                                colors = ListItemDefaults.segmentedColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHigh),
                                                                onClick = { onClickEpisode(ep.episode) },
                                                            )
                                                        }
                                                    }
                                                }
                                            },
                                        )
                                    }
                                }

                                // Same layout as the continue-playing section: a badge with the
                                // full count, at most two segmented rows, and a fade when more
                                // exist.
                                if (newEpisodes.itemCount > 0) {
                                    item(key = "NEW_EPISODES") {
                                        Section(
                                            modifier = Modifier.animateItem(),
                                            title = stringResource(R.string.route_new_episodes),
                                            onClick = onClickNewEpisodes,
                                            badge = { Badge { Text(text = newEpisodes.itemCount.toString()) } },
                                            content = {
                                                val backgroundColor = MaterialTheme.colorScheme.background

                                                Column(
                                                    modifier = Modifier
                                                        .padding(horizontal = 16.dp)
                                                        .drawWithContent {
                                                            drawContent()

                                                            // The rule is the same as above: three or more new
                                                            // episodes draw the fade over the two visible rows.
                                                            if (newEpisodes.itemCount > 2) {
                                                                drawRect(
                                                                    brush = Brush.verticalGradient(
                                                                        colors = listOf(Color.Transparent, backgroundColor),
                                                                    )
                                                                )
                                                            }
                                                        },
                                                    verticalArrangement = Arrangement.spacedBy(ListItemDefaults.SegmentedGap)
                                                ) {
                                                    // With one new episode, itemCount is 1, so the loop
                                                    // draws a single row and the item gets count 1.
                                                    val itemCount = newEpisodes.itemCount.coerceAtMost(2)

                                                    for (index in 0 until itemCount) {
                                                        // Unlike continue playing, new-episode items are
                                                        // passed to the list item directly, and only their
                                                        // episode field goes to onClickEpisode.
                                                        newEpisodes[index]?.let { ep ->
                                                            PodcastEpisodeListItem(
                                                                episode = ep,
                                                                subtitle = ep.episode.podcastTitle,
                                                                index = index,
                                                                count = itemCount,
                                                                colors = ListItemDefaults.segmentedColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHigh),
                                                                onClick = { onClickEpisode(ep.episode) },
                                                            )
                                                        }
                                                    }
                                                }
                                            },
                                        )
                                    }
                                }

                                // This carousel shows podcasts, not subscriptions. Its cards open
                                // the podcast by origin through the same callback the
                                // subscriptions carousel uses.
                                if (locallyAvailable.itemCount > 0) {
                                    item(key = "LOCALLY_AVAILABLE") {
                                        SectionCarousel(
                                            modifier = Modifier.animateItem(),
                                            title = stringResource(R.string.route_locally_available),
                                            onClick = onClickLocallyAvailable,
                                        ) {
                                            items(
                                                count = locallyAvailable.itemCount
                                            ) {
                                                // Null slots for items that are not loaded yet are
                                                // skipped here too, just as in the subscriptions
                                                // carousel.
                                                locallyAvailable[it]?.let { podcast ->
                                                    PodcastCard(
                                                        modifier = Modifier.animateItem(),
                                                        podcast = podcast,
                                                        onClick = { onClickPodcast(podcast.origin) },
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }

                                // An unkeyed trailing spacer adds 128 dp after the last section,
                                // so the final section can scroll up past the bottom area where
                                // the floating action button sits.
                                item { Spacer(modifier = Modifier.height(128.dp)) }
                            }
                        }
                    }
                }
            }
        }
    }
}
