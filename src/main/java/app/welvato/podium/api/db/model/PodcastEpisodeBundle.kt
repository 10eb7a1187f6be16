package app.welvato.podium.api.db.model

/**
 * An episode with its play state and download, each null while no row exists for it.
 */
data class PodcastEpisodeBundle(
    val episode: PodcastEpisodeModel,
    val playState: PodcastEpisodePlayStateModel?,
    val download: PodcastEpisodeDownloadModel?,
)
