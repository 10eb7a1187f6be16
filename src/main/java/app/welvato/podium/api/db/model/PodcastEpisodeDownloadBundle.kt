package app.welvato.podium.api.db.model

/**
 * A download row with the episode it belongs to and that episode's play state.
 */
data class PodcastEpisodeDownloadBundle(
    val download: PodcastEpisodeDownloadModel,
    val episode: PodcastEpisodeModel,
    val playState: PodcastEpisodePlayStateModel,
)
