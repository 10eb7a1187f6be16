/*
 * Declares the queries on the episode download table, keyed by episode id: a paged list, flows,
 * suspending one-shot reads, and writes.
 */
package app.welvato.podium.api.db.dao

import androidx.paging.PagingSource
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadBundle
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadModel
import kotlinx.coroutines.flow.Flow

interface PodcastEpisodeDownloadDao {
    fun all(): PagingSource<Int, PodcastEpisodeDownloadBundle>

    suspend fun allPlayedByTimestamp(): List<PodcastEpisodeDownloadBundle>

    suspend fun allRandomSync(): List<PodcastEpisodeDownloadBundle>

    /**
     * Takes the state as a raw Int value, like setState.
     */
    suspend fun allNotDownloadedSync(downloadedStateValue: Int): List<PodcastEpisodeDownloadModel>

    /**
     * Downloads whose episode no longer exists.
     */
    suspend fun allOrphansSync(): List<PodcastEpisodeDownloadModel>

    /**
     * get yields bundles as a Flow and getSync a single bare model; both results are nullable.
     */
    fun get(episodeId: String): Flow<PodcastEpisodeDownloadBundle?>

    suspend fun getSync(episodeId: String): PodcastEpisodeDownloadModel?

    suspend fun getOlderThanSync(timestamp: Long): List<PodcastEpisodeDownloadBundle>

    fun totalSize(): Flow<Long>

    suspend fun add(episodeId: String)

    suspend fun setState(episodeId: String, stateValue: Int)

    /**
     * Blocking, so that a download's progress callback can call it outside a coroutine.
     */
    fun setProgress(episodeId: String, progress: Long, size: Long)

    suspend fun registerDownload(episodeId: String, filename: String, timestamp: Long)

    suspend fun delete(episodeId: String)
}
