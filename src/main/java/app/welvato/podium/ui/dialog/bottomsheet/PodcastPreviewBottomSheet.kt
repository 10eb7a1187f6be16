package app.welvato.podium.ui.dialog.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable

import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.ui.view.model.PodcastPreviewView

/**
 * Previews the podcast of [state] while it is set. [onClick] receives the stored podcast to open,
 * once it is added or when it was already added; the sheet is hidden first.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PodcastPreviewBottomSheet(
    state: PodcastPreviewBottomSheetState,
    onClick: (PodcastModel) -> Unit
) {
    // Nothing is composed while no podcast is set. Hiding clears it, which removes the sheet.
    val podcast = state.podcast.value ?: return

    // The sheet opens fully expanded, never half. Dismissing it and going back in the view both
    // clear the state.
    ModalBottomSheet(
        onDismissRequest = { state.hide() },
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ) {
        PodcastPreviewView(
            podcast = podcast,
            onOpenPodcast = onClick,
            onBack = { state.hide() }
        )
    }
}
