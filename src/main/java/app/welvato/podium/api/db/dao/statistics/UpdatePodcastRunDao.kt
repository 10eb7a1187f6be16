package app.welvato.podium.api.db.dao.statistics

import app.welvato.podium.api.db.model.statistics.UpdatePodcastRunModel
import kotlinx.coroutines.flow.Flow

interface UpdatePodcastRunDao {
    /**
     * Stores a run; a run with the same timestamp is replaced.
     */
    suspend fun insert(run: UpdatePodcastRunModel)

    /**
     * The average bytes fetched per run, 0 without runs.
     */
    fun averageDataUsage(): Flow<Long>

    /**
     * Deletes the runs before [timestamp], by default those older than 30 days.
     */
    suspend fun cleanUp(timestamp: Long = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000)

    suspend fun clear()
}
