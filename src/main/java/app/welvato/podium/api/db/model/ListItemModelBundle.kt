package app.welvato.podium.api.db.model

/**
 * A list item with the content it names: [podcast] when the item is a podcast, else [episode]
 * with its play state and download. The content is null when it was deleted after being listed.
 */
data class ListItemModelBundle(
    val listItem: ListItemModel,
    val podcast: PodcastModel?,
    val episode: PodcastEpisodeModel?,
    val playState: PodcastEpisodePlayStateModel?,
    val download: PodcastEpisodeDownloadModel?,
) {
    /**
     * Only for an item whose [episode] is present.
     */
    fun toPodcastEpisodeBundle(): PodcastEpisodeBundle =
        PodcastEpisodeBundle(episode!!, playState, download)
}
