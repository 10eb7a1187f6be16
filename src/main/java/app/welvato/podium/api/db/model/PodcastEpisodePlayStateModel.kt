package app.welvato.podium.api.db.model

/**
 * Row of table `podcastEpisodePlayState`: the saved position [state] of an episode and whether it
 * has been played to the end. Every episode gets one when it is stored.
 */
data class PodcastEpisodePlayStateModel(
    val episodeId: String,
    val state: Int,
    val played: Boolean,
)
