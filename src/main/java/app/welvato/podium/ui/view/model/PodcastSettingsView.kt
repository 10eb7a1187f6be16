/*
 * Renders a settings screen for one podcast: a scaffold with a pinned top bar whose close button
 * calls onBack, above a lazy list of settings. The title override and the subscription switches
 * appear only while the subscription flow read from the database holds a non-null row, but the
 * playback sliders always appear. Edits are kept in local Compose state and written through
 * PodcastSettingsViewModel, which is passed the database along with the podcast or subscription.
 * The title is saved after a pause in typing, the sliders when a drag ends, and the switches on
 * every toggle. Effects keyed on podcast fields copy newer values back into that local state.
 */
package app.welvato.podium.ui.view.model

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import app.welvato.podium.R
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.ui.component.common.BackButton
import app.welvato.podium.ui.component.settings.SettingsHeader
import app.welvato.podium.ui.component.settings.SettingsListItem
import app.welvato.podium.ui.component.settings.SettingsSecondsSliderListItem
import app.welvato.podium.ui.component.settings.SettingsSwitchListItem
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.vm.PodcastSettingsViewModel

import kotlinx.coroutines.delay

@Composable
fun PodcastSettingsView(
    podcast: PodcastModel,
    onBack: () -> Unit
) {
    val database = LocalDatabase.current
    // Obtained through the lifecycle viewModel helper, so it comes from the nearest
    // ViewModelStoreOwner and survives recomposition and configuration changes.
    val viewModel = viewModel<PodcastSettingsViewModel>()

    // The flow is remembered so that recomposition reuses one query instead of building a new one
    // each time.
    val subscriptionFlow = remember { database.podcastSubscriptions().get(podcast.origin) }
    // The initial value is null, so the subscription sections stay hidden until the flow emits a
    // row, and also whenever it emits null.
    val subscription = subscriptionFlow.collectAsState(null)

    // The pinned behavior keeps the bar in place while reacting to list scrolling through the
    // nestedScroll connection below.
    val topAppBarScrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    Scaffold(
        modifier = Modifier.nestedScroll(topAppBarScrollBehavior.nestedScrollConnection),
        topBar = {
            CenterAlignedTopAppBar(
                title = podcastSettingsTitle,
                navigationIcon = {
                    BackButton(
                        icon = Icons.Rounded.Close,
                        onClick = onBack
                    )
                },
                scrollBehavior = topAppBarScrollBehavior
            )
        }
    ) {
        // Padding from the scaffold's content lambda keeps the first rows from sitting under the
        // top bar.
        LazyColumn(
            modifier = Modifier
                .padding(it)
                .fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(ListItemDefaults.SegmentedGap)
        ) {
            // Inside this block `it` is the subscription row, and the switch items below read and
            // toggle this same object.
            subscription.value?.let {
                item { SettingsHeader(stringResource(R.string.view_podcast_settings_details)) }
                item {
                    // Starts empty and is filled by the effect below, so for the first frame the
                    // field is blank.
                    var titleState by remember {
                        mutableStateOf("")
                    }
                    LaunchedEffect(podcast.title, podcast.overrideTitle) {
                        // A blank override counts as no override, so the field shows the feed
                        // title. For example, an overrideTitle of "  " shows podcast.title.
                        titleState = podcast.overrideTitle.ifBlank {
                            podcast.title
                        }
                    }
                    // Recomputed on each recomposition. It decides both what the debounce saves
                    // and whether the restore button is visible.
                    val isSame = titleState == podcast.title
                    // Saves the override title once typing has paused
                    LaunchedEffect(titleState) {
                        // Each change to titleState cancels this effect and starts it again, so
                        // only a value left unchanged for 1500 ms reaches the ViewModel. Typing
                        // "A" and then "Ab" within that window saves only "Ab". Filling the field
                        // from the podcast also changes titleState, so about 1.5 s after loading
                        // the current value is written back. Text equal to the feed title is saved
                        // as "".
                        delay(1500)
                        viewModel.setOverrideTitle(
                            database,
                            podcast,
                            if(isSame) ""
                            else titleState
                        )
                    }
                    // The row's onClick does nothing, so editing happens only through the text
                    // field and the restore button.
                    SettingsListItem(
                        icon = { Icon(Icons.Rounded.Edit, contentDescription = null) },
                        label = stringResource(R.string.view_podcast_settings_details_override_title),
                        index = 0,
                        count = 1,
                        content = {
                            Column {
                                Text(stringResource(R.string.view_podcast_settings_details_override_title_description))
                                Spacer(Modifier.height(16.dp))
                                Row(
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    TextField(
                                        titleState,
                                        onValueChange = { value ->
                                            titleState = value
                                        },
                                        modifier = Modifier.weight(1f),
                                        singleLine = true
                                    )
                                    // Shown only while the text differs from the feed title, and
                                    // it slides in from the end of the row.
                                    AnimatedVisibility(
                                        visible = !isSame,
                                        enter = fadeIn() + expandIn(expandFrom = Alignment.CenterEnd),
                                        exit = fadeOut() + shrinkOut(shrinkTowards = Alignment.CenterEnd)
                                    ) {
                                        // Resets the field and saves an empty override at once.
                                        // The titleState change also restarts the debounce, which
                                        // sends "" again after 1.5 s.
                                        IconButton(onClick = {
                                            titleState = podcast.title
                                            viewModel.setOverrideTitle(
                                                database,
                                                podcast,
                                                ""
                                            )
                                        }) {
                                            restoreIcon()
                                        }
                                    }
                                }
                            }
                        },
                        onClick = { }
                    )
                }

                item { SettingsHeader(stringResource(R.string.route_settings_downloads_and_storage)) }

                item { SettingsHeader(stringResource(R.string.view_podcast_settings_subscription)) }
                item {
                    // Checked comes straight from the subscription row, so the switch only shows a
                    // new state after the toggle is written and the flow emits the updated row.
                    SettingsSwitchListItem(
                        title = stringResource(R.string.view_podcast_settings_subscription_enable_automatic_downloads),
                        subtitle = stringResource(R.string.view_podcast_settings_subscription_enable_automatic_downloads_description),
                        checked = it.enableAutoDownload,
                        onCheckedChange = { checked -> viewModel.toggleSubscriptionAutoDownload(database, it, checked)
                        },
                        icon = { Icon(Icons.Rounded.Refresh, contentDescription = null) },
                        index = 0,
                        count = 2
                    )
                }
                item {
                    // This is the second item of this two-item group, after the auto-download
                    // switch.
                    SettingsSwitchListItem(
                        title = stringResource(R.string.view_podcast_settings_subscription_enable_notifications),
                        subtitle = stringResource(R.string.view_podcast_settings_subscription_enable_notifications_description),
                        checked = it.enableNotifications,
                        onCheckedChange = { checked ->
                            viewModel.toggleSubscriptionNotifications(database, it, checked)
                        },
                        icon = { Icon(Icons.Rounded.Notifications, contentDescription = null) },
                        index = 1,
                        count = 2
                    )
                }

                item { SettingsHeader(stringResource(R.string.view_podcast_settings_section_transcript)) }
            }

            item { SettingsHeader(stringResource(R.string.view_podcast_settings_playback)) }
            item {
                // Holds the slider position during a drag so the label can follow it without
                // writing to the database on every step.
                var seconds by remember {
                    mutableIntStateOf(podcast.skipBeginning)
                }
                // Brings the local value back into line whenever the podcast passed in carries a
                // different skipBeginning.
                LaunchedEffect(podcast.skipBeginning) {
                    seconds = podcast.skipBeginning
                }
                // max 180 sets the upper end of the slider to 180 seconds.
                SettingsSecondsSliderListItem(
                    icon = { Icon(Icons.Rounded.PlayArrow, contentDescription = null) },
                    label = stringResource(R.string.view_podcast_settings_playback_skip_begin_of_show),
                    value = seconds,
                    onValueChange = {
                        seconds = it
                    },
                    max = 180,
                    onValueChangeFinished = {
                        viewModel.setSkipBeginning(
                            database,
                            podcast,
                            seconds
                        )
                    },
                    index = 0,
                    count = 2
                )
            }
            item {
                // Unlike the slider above, this starts at 0, and the effect below then copies in
                // podcast.skipEnding.
                var seconds by remember {
                    mutableIntStateOf(0)
                }
                LaunchedEffect(podcast.skipEnding) {
                    seconds = podcast.skipEnding
                }
                // Follows the same pattern as the skip-beginning slider: the local value changes
                // during the drag and is saved once, through setSkipEnding, when the drag ends.
                SettingsSecondsSliderListItem(
                    icon = { Icon(Icons.Rounded.PlayArrow, contentDescription = null) },
                    label = stringResource(R.string.view_podcast_settings_playback_skp_end_of_show),
                    value = seconds,
                    onValueChange = {
                        seconds = it
                    },
                    max = 180,
                    onValueChangeFinished = {
                        viewModel.setSkipEnding(
                            database,
                            podcast,
                            seconds
                        )
                    },
                    index = 1,
                    count = 2
                )
            }
        }
    }
}
