package app.welvato.podium.ui.route.downloads

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Cloud
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems

import app.welvato.podium.R
import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadState
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.ui.formatFileSize
import app.welvato.podium.ui.component.common.BackButton
import app.welvato.podium.ui.component.layout.InfoLayout
import app.welvato.podium.ui.component.model.episode.PodcastEpisodeListItem
import app.welvato.podium.ui.helper.PagerScaffold
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.theme.typography
import app.welvato.podium.ui.vm.DownloadsViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DownloadsRoute(
    onClickEpisode: (PodcastEpisodeModel) -> Unit,
    onBack: () -> Unit,
) {
    val database = LocalDatabase.current
    // The factory lambda runs only when no DownloadsViewModel exists yet for this owner. Later
    // compositions reuse that instance and ignore the database captured here.
    val vm = viewModel<DownloadsViewModel> { DownloadsViewModel(database) }

    // The total starts at 0 until the first value comes in. With 0, the size badge in the top bar
    // stays hidden, so no empty badge flashes on open.
    val totalSize = vm.totalSize.collectAsState(0L)
    // The flow is remembered so that a recomposition does not start a second paging collection.
    // Without it, the list could reload from scratch on every recomposition.
    val downloadsFlow = remember { vm.downloads }
    val downloads = downloadsFlow.collectAsLazyPagingItems()
    // The pinned behaviour keeps the top bar in place while the list scrolls. It only changes the
    // bar's colour once the content scrolls under it.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            CenterAlignedTopAppBar(
                title = ComposableSingletonsDownloadsRoute.INSTANCE.lambda1,
                navigationIcon = { BackButton { onBack() } },
                actions = {
                    if (totalSize.value > 0) {
                        Surface(
                            modifier = Modifier.padding(8.dp),
                            shape = CircleShape,
                            color = MaterialTheme.colorScheme.secondary,
                            contentColor = MaterialTheme.colorScheme.onSecondary,
                        ) {
                            Text(
                                modifier = Modifier.padding(8.dp),
                                text = totalSize.value.formatFileSize(),
                                style = typography.bodyMedium,
                            )
                        }
                    }
                },
                scrollBehavior = scrollBehavior,
            )
        },
    ) { innerPadding ->
        PagerScaffold(
            downloads,
            empty = {
                InfoLayout(
                    modifier = Modifier.padding(innerPadding),
                    icon = Icons.Rounded.Cloud,
                    title = { stringResource(R.string.route_downloads_empty_title) },
                ) { ComposableSingletonsDownloadsRoute.INSTANCE.lambda2() }
            },
        ) {
            // While the list is empty, a new LazyListState is used instead of the view model's.
            // This stops an empty pass from resetting the kept scroll position. Once items arrive,
            // vm.lazyListState takes over again.
            LazyColumn(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize(),
                state = if (downloads.itemCount == 0) LazyListState() else vm.lazyListState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(ListItemDefaults.SegmentedGap),
            ) {
                // Keys come from the episode id, and slots that are not loaded yet get -index. Key
                // 0 can clash when item 0 is unloaded and an episode has id 0. A negative id could
                // also match another slot's placeholder key. Compose requires keys to be unique.
                items(
                    count = downloads.itemCount,
                    // Items that are not loaded yet get a placeholder key from their index
                    key = { index ->
                        downloads[index]?.episode?.id ?: -index
                    },
                ) { index ->
                    val bundle = downloads[index] ?: return@items
                    // The bundle is copied into a new PodcastEpisodeBundle with only episode, play
                    // state and download. Index and count are passed so the item can style its
                    // place within the segmented list.
                    PodcastEpisodeListItem(
                        modifier = Modifier.animateItem(),
                        episode = PodcastEpisodeBundle(
                            episode = bundle.episode,
                            playState = bundle.playState,
                            download = bundle.download,
                        ),
                        subtitle = bundle.episode.podcastTitle,
                        tags = {
                            if (bundle.download.state != PodcastEpisodeDownloadState.NOT_DOWNLOADED.value) {
                                // Episodes whose download state is NOT_DOWNLOADED get no size
                                // badge. Every other state shows one.
                                Surface(
                                    shape = CircleShape,
                                    color = MaterialTheme.colorScheme.secondary,
                                    contentColor = MaterialTheme.colorScheme.onSecondary,
                                ) {
                                    Text(
                                        modifier = Modifier.padding(8.dp),
                                        text =
                                            if (bundle.download.state == PodcastEpisodeDownloadState.DOWNLOADING.value) {
                                                // While downloading, the badge shows the bytes
                                                // received so far. Any other downloaded state shows
                                                // the full file size, all through formatFileSize.
                                                bundle.download.progress.formatFileSize()
                                            } else {
                                                bundle.download.size.formatFileSize()
                                            },
                                        style = typography.bodyMedium,
                                    )
                                }
                            }
                        },
                        index = index,
                        count = downloads.itemCount,
                        colors =
                            ListItemDefaults.segmentedColors(
                                containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
                            ),
                        onClick = { onClickEpisode(bundle.episode) },
                    )
                }
                // This trailing spacer keeps the last episode clear of the floating player. Because
                // it is a list item, downloads.itemCount counts one fewer item than the LazyColumn
                // holds.
                item(content = ComposableSingletonsDownloadsRoute.INSTANCE.lambda3)
            }
        }
    }
}
