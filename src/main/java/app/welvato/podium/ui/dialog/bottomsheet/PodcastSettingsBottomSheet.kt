package app.welvato.podium.ui.dialog.bottomsheet

import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.ui.view.model.PodcastSettingsView

/**
 * The podcast's settings in a sheet; closing the view closes the sheet.
 */
@Composable
fun PodcastSettingsBottomSheet(
    onDismiss: () -> Unit,
    model: PodcastModel,
) {
    // Dismissing the sheet and closing the view both call the same onDismiss.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        PodcastSettingsView(podcast = model, onBack = onDismiss)
    }
}
