package app.welvato.podium.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.welvato.podium.api.db.model.PodcastEpisodeBundle

/**
 * Keeps the last selected episode id when the key is not an episode, so closing the pane does not
 * clear it.
 */
fun syncDetailPaneState(
    contentKey: DetailPaneKey,
    episodeId: MutableState<String?>,
    displayBundle: MutableState<Boolean>,
    bundle: State<PodcastEpisodeBundle?>?,
) {
    if (contentKey is DetailPaneKey.PodcastEpisodeKey) {
        // Only episode keys carry an id; other keys leave it unchanged.
        episodeId.value = contentKey.episodeId
    }
    // The bundle is only shown once it has loaded and an episode is selected
    displayBundle.value =
        bundle?.value != null && contentKey is DetailPaneKey.PodcastEpisodeKey
}
