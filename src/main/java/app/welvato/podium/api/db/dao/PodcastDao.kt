package app.welvato.podium.api.db.dao

import androidx.paging.PagingSource
import app.welvato.podium.api.db.model.PodcastModel
import kotlinx.coroutines.flow.Flow

interface PodcastDao {
    /**
     * Every stored podcast, subscribed or not, by title.
     */
    fun all(): PagingSource<Int, PodcastModel>

    /**
     * Same rows and order as all(), read at once into a list instead of paged.
     */
    suspend fun allSync(): List<PodcastModel>

    /**
     * Podcasts whose title, own title or author contains [query].
     */
    fun search(query: String): PagingSource<Int, PodcastModel>

    /**
     * Emits null while no podcast has this origin.
     */
    fun get(origin: String): Flow<PodcastModel?>

    suspend fun insert(podcast: PodcastModel)

    suspend fun update(podcast: PodcastModel)

    /**
     * Also deletes the podcast's episodes, their play states and history, and its subscription.
     */
    suspend fun delete(origin: String)
}
