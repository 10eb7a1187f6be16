package app.welvato.podium.ui.vm

import app.welvato.podium.api.db.model.PodcastModel

/**
 * The steps of adding a podcast by its feed URL: the form, the fetch, the preview to confirm, and
 * the outcomes.
 */
sealed class AddPodcastState {
    data object Idle : AddPodcastState()

    /**
     * A plain class, so two Loading instances never compare equal and each one emitted is a
     * distinct value.
     */
    class Loading : AddPodcastState()

    class Preview(val imageUrl: String?, val podcast: PodcastModel) : AddPodcastState()

    class Error(val reason: String) : AddPodcastState()

    /**
     * The feed is stored already, as [duplicate].
     */
    class Duplicate(val duplicate: PodcastModel) : AddPodcastState()

    data object Done : AddPodcastState()
}
