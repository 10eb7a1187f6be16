package app.welvato.podium.api.db.dao

import androidx.paging.PagingSource
import app.welvato.podium.api.db.model.PodcastHistoryBundle
import app.welvato.podium.api.db.model.PodcastHistoryModel

/**
 * History pages run newest first; timestamps are epoch milliseconds.
 */
interface PodcastHistoryDao {
    /**
     * Every entry, newest first.
     */
    fun all(): PagingSource<Int, PodcastHistoryBundle>

    /**
     * Entries at or after [timestamp].
     */
    fun allAfter(timestamp: Long): PagingSource<Int, PodcastHistoryBundle>

    /**
     * Entries before [timestamp].
     */
    fun allBefore(timestamp: Long): PagingSource<Int, PodcastHistoryBundle>

    /**
     * Entries from [from] up to, not including, [to].
     */
    fun allIn(from: Long, to: Long): PagingSource<Int, PodcastHistoryBundle>

    /**
     * The latest entry of each episode that was left part-way: a saved position and not played.
     */
    fun continuePlaying(): PagingSource<Int, PodcastHistoryBundle>

    /**
     * Stores a new entry; the id of [history] is ignored and generated.
     */
    suspend fun insert(history: PodcastHistoryModel)

    /**
     * Removes this one entry; other entries of the same episode stay.
     */
    suspend fun delete(id: Int)
}
