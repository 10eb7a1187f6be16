/*
 * Declares the Room database class, which hands out one DAO per area: podcasts, their episodes
 * with downloads, play states, history and subscriptions, user lists with their items, and
 * statistics on update runs.
 */
package app.welvato.podium.api.db

import androidx.room.RoomDatabase
import app.welvato.podium.api.db.dao.ListDao
import app.welvato.podium.api.db.dao.ListItemDao
import app.welvato.podium.api.db.dao.PodcastDao
import app.welvato.podium.api.db.dao.PodcastEpisodeDao
import app.welvato.podium.api.db.dao.PodcastEpisodeDownloadDao
import app.welvato.podium.api.db.dao.PodcastEpisodePlayStateDao
import app.welvato.podium.api.db.dao.PodcastHistoryDao
import app.welvato.podium.api.db.dao.PodcastSubscriptionDao
import app.welvato.podium.api.db.dao.statistics.UpdatePodcastRunDao

/**
 * The app's Room database (schema version 13). Room's runtime finds [AppDatabase_Impl] by name;
 * obtain the instance through `DatabaseManager.build`.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun podcasts(): PodcastDao

    abstract fun podcastEpisodes(): PodcastEpisodeDao

    abstract fun podcastEpisodeDownloads(): PodcastEpisodeDownloadDao

    abstract fun podcastEpisodePlayStates(): PodcastEpisodePlayStateDao

    abstract fun podcastHistory(): PodcastHistoryDao

    abstract fun podcastSubscriptions(): PodcastSubscriptionDao

    /**
     * ListDao and ListItemDao both touch the list table: item writes made through ListItemDao
     * recompute a list's itemCount and imageUrls.
     */
    abstract fun lists(): ListDao

    abstract fun listItems(): ListItemDao

    abstract fun statisticsUpdatePodcastRun(): UpdatePodcastRunDao
}
