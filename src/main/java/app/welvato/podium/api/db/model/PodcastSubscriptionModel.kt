package app.welvato.podium.api.db.model

/**
 * Row of table `podcastSubscription`. [lastUpdate] is in epoch milliseconds, [newEpisodes] counts
 * the podcast's episodes still marked new, and the cache values are the feed's last response
 * headers.
 */
data class PodcastSubscriptionModel(
    val origin: String,
    val enableNotifications: Boolean,
    val enableAutoDownload: Boolean,
    val lastUpdate: Long,
    val newEpisodes: Int,
    val cacheETag: String,
    val cacheLastModified: String,
    val cacheContentLength: String,
)
