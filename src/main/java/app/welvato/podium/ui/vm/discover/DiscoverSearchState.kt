package app.welvato.podium.ui.vm.discover

import app.welvato.podium.api.model.PodcastPreviewModel

/**
 * The Discover search: Idle before the first search, Empty when a search found nothing.
 */
sealed class DiscoverSearchState {
    data object Idle : DiscoverSearchState()
    data object Loading : DiscoverSearchState()
    data object Empty : DiscoverSearchState()
    /**
     * Never empty: a search that found nothing is reported as Empty.
     */
    data class Done(val result: List<PodcastPreviewModel>) : DiscoverSearchState()
    data class Error(val error: String) : DiscoverSearchState()
}
