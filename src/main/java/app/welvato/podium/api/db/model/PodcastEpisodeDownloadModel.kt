package app.welvato.podium.api.db.model

/**
 * Row of table `podcastEpisodeDownload`. [state] holds a [PodcastEpisodeDownloadState.value];
 * [progress] and [size] are bytes, [timestamp] is when the download finished (epoch milliseconds).
 */
data class PodcastEpisodeDownloadModel(
    val episodeId: String,
    val state: Int,
    val filename: String?,
    val progress: Long,
    val size: Long,
    val timestamp: Long,
) {
    fun parseState(): PodcastEpisodeDownloadState =
        PodcastEpisodeDownloadState.entries.first { it.value == state }
}
