package app.welvato.podium.ui.dialog.bottomsheet

import androidx.compose.runtime.mutableStateOf

import app.welvato.podium.api.model.PodcastPreviewModel

class PodcastPreviewBottomSheetState {
    /**
     * The podcast the sheet previews; the sheet is shown while it is not null.
     */
    val podcast = mutableStateOf<PodcastPreviewModel?>(null)

    /**
     * Showing while a podcast is already set replaces it in place.
     */
    fun show(podcast: PodcastPreviewModel) {
        this.podcast.value = podcast
    }

    fun hide() {
        this.podcast.value = null
    }
}
