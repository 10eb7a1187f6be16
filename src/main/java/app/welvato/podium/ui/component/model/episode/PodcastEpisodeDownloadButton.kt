/*
 * Renders the download toggle for one podcast episode, either as an icon button or as a labelled
 * button, and fills it according to download progress. A LaunchedEffect keyed on the bundle turns
 * the download record into a 0 to 1 progress value, which both button variants read. Tapping
 * starts a download through DownloadManager when the episode has no download record, and otherwise
 * opens DownloadManagementBottomSheet. Icon and text come from stateMap, keyed by the record's
 * state value.
 */
package app.welvato.podium.ui.component.model.episode

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.DownloadDone
import androidx.compose.material.icons.rounded.DownloadForOffline
import androidx.compose.material.icons.rounded.Downloading
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.ToggleButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.welvato.podium.R
import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadState
import app.welvato.podium.manager.DownloadManager
import app.welvato.podium.ui.component.button.StateDisplayingIconToggleButton
import app.welvato.podium.ui.component.button.StateDisplayingToggleButton
import app.welvato.podium.ui.component.common.ButtonLabelWithIconInset
import app.welvato.podium.ui.dialog.bottomsheet.DownloadManagementBottomSheet
import app.welvato.podium.ui.helper.LocalDatabase
import kotlinx.coroutines.launch

/**
 * Key -1 stands for "no download record", which is never a PodcastEpisodeDownloadState value here;
 * the other keys are the enum's value fields.
 */
private val stateMap =
    mapOf(
        -1 to (Icons.Rounded.Download to R.string.common_action_download),
        PodcastEpisodeDownloadState.NOT_DOWNLOADED.value to (Icons.Rounded.DownloadForOffline to R.string.common_waiting),
        PodcastEpisodeDownloadState.DOWNLOADING.value to (Icons.Rounded.Downloading to R.string.common_downloading),
        PodcastEpisodeDownloadState.DOWNLOADED.value to (Icons.Rounded.DownloadDone to R.string.common_downloaded),
    )

@Composable
fun PodcastEpisodeDownloadButton(
    icon: Boolean,
    bundle: PodcastEpisodeBundle
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val database = LocalDatabase.current

    val downloadManagementState = remember { mutableStateOf(false) }

    val progress = remember { Animatable(0f) }
    // Lets the first composition show the current progress at once instead of animating up from 0.
    val firstTime = remember { mutableStateOf(true) }

    LaunchedEffect(bundle) {
        // No record gives 0, a downloading record gives progress / size (250 of 1000 bytes gives
        // 0.25), and every other state gives a full 1. Forcing the size to at least 1 stops a zero
        // size from dividing by zero.
        val target = bundle.download?.let { download ->
            if (download.state == PodcastEpisodeDownloadState.DOWNLOADING.value) {
                download.progress.toFloat() / download.size.coerceAtLeast(1L)
            } else {
                1f
            }
        } ?: 0f

        // On later bundle changes the effect restarts and cancels any running animation, so the
        // next animateTo starts from the value reached so far.
        if (firstTime.value) {
            progress.snapTo(targetValue = target)
            firstTime.value = false
        } else {
            progress.animateTo(
                targetValue = target,
                animationSpec = tween(durationMillis = 250)
            )
        }
    }

    // Starts a download, or opens the management sheet for an existing one
    fun onCheckedChange() {
        // Runs in the composition's scope, so the work is cancelled if the button leaves the
        // composition.
        scope.launch {
            if (bundle.download == null) {
                DownloadManager.downloadEpisode(
                    context,
                    database,
                    bundle.episode.id
                )
            } else {
                // Any existing record opens the sheet, including a waiting or finished one.
                downloadManagementState.value = true
            }
        }
    }

    // Icon or label matching the current download state
    @Composable
    fun downloadStateContent() {
        // A null state maps to -1, so iconAndLabel is non-null for every state listed here; any other
        // state value would make the !! below throw.
        AnimatedContent(bundle.download?.state) { state ->
            val iconAndLabel = stateMap[state ?: -1]

            // In icon mode the label is only used as the content description, so screen readers
            // still announce the state.
            if (icon) {
                Icon(
                    imageVector = iconAndLabel!!.first,
                    contentDescription = stringResource(iconAndLabel.second)
                )
            } else {
                ButtonLabelWithIconInset(
                    icon = iconAndLabel!!.first,
                    label = stringResource(iconAndLabel.second)
                )
            }
        }
    }

    if (icon) {
        // Checked whenever a record exists. The remember keys rebuild the callback when the bundle
        // changes, so a tap never acts on an old bundle captured by the lambda.
        StateDisplayingIconToggleButton(
            state = progress.value,
            minimumState = 0f,
            checked = bundle.download != null,
            onCheckedChange = remember(scope, bundle, context, database) {
                { _: Boolean -> onCheckedChange() }
            },
            colors = IconButtonDefaults.filledTonalIconToggleButtonColors()
        ) {
            downloadStateContent()
        }
    } else {
        StateDisplayingToggleButton(
            state = progress.value,
            minimumState = 0f,
            checked = bundle.download != null,
            onCheckedChange = remember(scope, bundle, context, database) {
                { _: Boolean -> onCheckedChange() }
            },
            colors = ToggleButtonDefaults.tonalToggleButtonColors(),
            content = {
                downloadStateContent()
            }
        )
    }

    // Bottom sheet coordinating the download management
    if (downloadManagementState.value) {
        // The sheet stays open until its onDismiss clears the flag.
        DownloadManagementBottomSheet(
            bundle = bundle,
            onDismiss = remember {
                {
                    // Keyless remember is enough because the lambda only touches the remembered
                    // state holder.
                    downloadManagementState.value = false
                }
            })
    }
}
