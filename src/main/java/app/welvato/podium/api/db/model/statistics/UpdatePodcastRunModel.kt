package app.welvato.podium.api.db.model.statistics

/**
 * Row of table `statisticsUpdatePodcastRun`: one periodic update run at [timestamp] (epoch
 * milliseconds) and the bytes it fetched.
 */
data class UpdatePodcastRunModel(
    val timestamp: Long,
    val dataUsage: Long,
)
