package app.welvato.podium.ui.vm.discover

import app.welvato.podium.api.model.PodcastPreviewModel

/**
 * The state of one Discover page: Idle until its chart is requested.
 */
sealed class State {
    data object Idle : State()
    data object Loading : State()
    data class Done(val result: List<PodcastPreviewModel>) : State()
    /**
     * Holds the exception's message, or its toString when it has none.
     */
    data class Error(val error: String) : State()
}
