/*
 * Shows the player's playback queue in a full-height modal bottom sheet, tinted from the current
 * artwork's seed color when the artwork-colors setting is on. Entries come from the view model's
 * queueIndex list, and each is resolved to a media item before it is drawn. Tapping an entry hides
 * the sheet, dismisses it, and then reports that item's origin and episode id to the caller. An
 * effect also hides and dismisses the sheet when the queue becomes empty.
 */
package app.welvato.podium.ui.dialog.bottomsheet.media

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.welvato.podium.R
import app.welvato.podium.ui.component.common.SwitchableDynamicMaterialExpressiveTheme
import app.welvato.podium.ui.component.media.MediaItemListItem
import app.welvato.podium.ui.helper.LocalSettingsRepository
import app.welvato.podium.ui.vm.MediaPlayerViewModel
import app.welvato.podium.utils.getEpisodeId
import app.welvato.podium.utils.getOrigin
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MediaPlayerQueueBottomSheet(
    onOpenEpisode: (origin: String, episodeId: String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Click handlers need this scope because hiding the sheet is a suspending animation.
    val scope = rememberCoroutineScope()
    val settingsRepository = LocalSettingsRepository.current

    val model = viewModel<MediaPlayerViewModel>()
    // Until the setting's first value arrives, artwork colors count as enabled.
    val enableArtworkColors by settingsRepository.appearance.enableArtworkColors.collectAsState(initial = true)
    // Skipping the partial state means the sheet opens fully expanded and hides in a single step.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // close the sheet once the queue has run empty
    LaunchedEffect(model.queueIndex.toList()) {
        // The effect is keyed on a list copy of queueIndex, so it reruns when the queue's contents
        // change, not only when the list object is replaced.
        if (model.queueIndex.isEmpty()) {
            sheetState.hide()
            onDismiss.invoke()
        }
    }

    // When the view model has no seed color, a fixed fallback value is used instead.
    SwitchableDynamicMaterialExpressiveTheme(enableArtworkColors, Color(model.metadataImageSeedColor ?: 1)) {
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState
        ) {
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(ListItemDefaults.SegmentedGap)
            ) {
                item(content = queueHeader)

                // Each entry is keyed by its media item index rather than by its position, so an
                // entry keeps its item state when the queue is reordered.
                items(
                    model.queueIndex.size,
                    key = {
                        model.queueIndex[it]
                    }
                ) { position ->
                    val mediaItemIndex = model.queueIndex[position]
                    val mediaItem = model.rememberMediaItemAt(mediaItemIndex)

                    // Entries whose media item can't be resolved are left out, but index and count
                    // still count them.
                    if (mediaItem != null) {
                        MediaItemListItem(
                            mediaItem = mediaItem,
                            index = position,
                            count = model.queueIndex.size,
                            onClick = remember(scope, sheetState, onDismiss, onOpenEpisode, mediaItem) {
                                {
                                    // The sheet finishes hiding and is dismissed before the
                                    // episode is opened.
                                    scope.launch {
                                        sheetState.hide()
                                        onDismiss.invoke()

                                        val origin = mediaItem.getOrigin()
                                        val episodeId = mediaItem.getEpisodeId()

                                        onOpenEpisode.invoke(origin, episodeId)
                                    }
                                }
                            }
                        )
                    }
                }
            }

        }
    }
}
