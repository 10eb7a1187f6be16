package app.welvato.podium.api.db.dao

import androidx.paging.PagingSource
import app.welvato.podium.api.db.model.ListContainsBundle
import app.welvato.podium.api.db.model.ListModel
import kotlinx.coroutines.flow.Flow

interface ListDao {
    /**
     * The system lists first, then the user's lists in the order they were made.
     */
    fun all(): PagingSource<Int, ListModel>

    /**
     * Every list, in the order of [all], with whether it holds [contentId].
     */
    fun allContaining(contentId: String): PagingSource<Int, ListContainsBundle>

    /**
     * Emits null when no list has this id, including after the list is deleted.
     */
    fun get(listId: Int): Flow<ListModel?>

    /**
     * createdAt is in milliseconds and defaults to the moment of the call.
     */
    suspend fun create(name: String, description: String, createdAt: Long = System.currentTimeMillis())

    suspend fun update(listId: Int, name: String, description: String)

    /**
     * Also deletes the list's items.
     */
    suspend fun delete(listId: Int)
}
