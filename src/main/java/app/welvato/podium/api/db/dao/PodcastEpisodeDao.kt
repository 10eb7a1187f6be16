package app.welvato.podium.api.db.dao

import androidx.paging.PagingSource
import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import kotlinx.coroutines.flow.Flow

interface PodcastEpisodeDao {
    /**
     * The podcast's episodes, newest first.
     */
    fun all(origin: String): Flow<List<PodcastEpisodeBundle>>

    /**
     * One-shot read of the same bundles and order as all().
     */
    suspend fun allSync(origin: String): List<PodcastEpisodeBundle>

    /**
     * Episodes still marked new, newest first.
     */
    fun allNew(): PagingSource<Int, PodcastEpisodeBundle>

    /**
     * Episodes whose title or podcast title contains [query], newest first.
     */
    fun search(query: String): PagingSource<Int, PodcastEpisodeBundle>

    fun get(id: String): Flow<PodcastEpisodeBundle?>

    /**
     * Ids only, in no particular order.
     */
    suspend fun getEpisodeIds(origin: String): List<String>

    suspend fun update(episode: PodcastEpisodeModel)

    /**
     * Leaves the subscription's new-episode count as it was.
     */
    suspend fun delete(id: String)

    /**
     * Inserts the episodes and sets the subscription's new-episode count of [origin] in one
     * transaction.
     */
    suspend fun insertAllAndUpdateNewEpisodesCount(origin: String, vararg episodes: PodcastEpisodeModel)

    /**
     * Clears the episode's new flag and recounts the subscription's new episodes.
     */
    suspend fun unnewAndUpdateNewEpisodesCount(origin: String, episodeId: String)
}
