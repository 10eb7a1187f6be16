package app.welvato.podium.api.db.model

/**
 * A history row with its episode, play state and, when there is one, its download. Continue
 * playing pages these too, one per episode that was left part-way.
 */
data class PodcastHistoryBundle(
    val history: PodcastHistoryModel,
    val episode: PodcastEpisodeModel,
    val playState: PodcastEpisodePlayStateModel,
    val download: PodcastEpisodeDownloadModel?,
) {
    fun toPodcastEpisodeBundle(): PodcastEpisodeBundle =
        PodcastEpisodeBundle(episode, playState, download)
}
