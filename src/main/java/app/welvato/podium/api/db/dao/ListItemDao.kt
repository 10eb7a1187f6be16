package app.welvato.podium.api.db.dao

import androidx.paging.PagingSource
import app.welvato.podium.api.db.model.ListItemModel
import app.welvato.podium.api.db.model.ListItemModelBundle
import kotlinx.coroutines.flow.Flow

/**
 * Each write keeps the list's itemCount and imageUrls in step, and its positions 0, 1, 2 … without
 * gaps.
 */
interface ListItemDao {
    /**
     * The list's items by position.
     */
    fun all(listId: Int): PagingSource<Int, ListItemModelBundle>

    /**
     * True while contentId is on the favourites system list; emits again on every listItem write.
     */
    fun isFavorite(contentId: String): Flow<Boolean>

    fun isOnHearLaterFlow(episodeId: String): Flow<Boolean>

    /**
     * A single read; isOnHearLaterFlow follows the changes.
     */
    suspend fun isOnHearLater(episodeId: String): Boolean

    /**
     * Whether any list holds [contentId].
     */
    fun exists(contentId: String): Flow<Boolean>

    /**
     * Throws when the list does not hold itemId.
     */
    suspend fun get(listId: Int, itemId: String): ListItemModel

    /**
     * The position after the list's last item, or null when the list is empty.
     */
    suspend fun getNextPosition(listId: Int): Int?

    suspend fun addListItemAndRefreshItemCount(listId: Int, itemId: String, isPodcast: Boolean, position: Int)

    /**
     * Deletes item [id] at [position] and moves the items after it up by one.
     */
    suspend fun deleteAndReindex(listId: Int, id: Int, position: Int)

    /**
     * Moves the item at position [from] to position [to], shifting the items between.
     */
    suspend fun move(listId: Int, from: Int, to: Int)
}
