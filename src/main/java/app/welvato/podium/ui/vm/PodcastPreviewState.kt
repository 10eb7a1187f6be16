package app.welvato.podium.ui.vm

import app.welvato.podium.api.db.model.PodcastModel

/**
 * Adding a previewed podcast: Idle shows the preview, Done holds the stored podcast.
 */
sealed class PodcastPreviewState {
    data object Idle : PodcastPreviewState()
    data object Loading : PodcastPreviewState()
    data class Done(val podcast: PodcastModel) : PodcastPreviewState()
    /**
     * The exception's message, or its text when the message is null.
     */
    data class Error(val reason: String) : PodcastPreviewState()
}
