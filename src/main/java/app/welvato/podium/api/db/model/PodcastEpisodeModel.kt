package app.welvato.podium.api.db.model

/**
 * Row of table `podcastEpisode`. [id] is "origin:guid"; [pubDate] is in epoch seconds and
 * [duration] in seconds. [new] stays true until the episode is played or dismissed.
 */
data class PodcastEpisodeModel(
    val id: String,
    val guid: String,
    val origin: String,
    val link: String,
    val title: String,
    val description: String,
    var imageUrl: String?,
    val author: String,
    val pubDate: Long,
    val duration: Int,
    val audioUrl: String,
    val podcastTitle: String,
    var imageSeedColor: Int,
    val new: Boolean,
)
