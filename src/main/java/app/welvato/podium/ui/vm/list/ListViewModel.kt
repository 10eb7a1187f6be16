/*
 * Holds the state of one list's screen: a paged flow of the list's items, the scroll and
 * edit-sheet state that must outlive recomposition, and the delete-dialog flag. move suspends
 * until the database write is done. delete and deleteList start their writes in viewModelScope and
 * return without waiting.
 */
package app.welvato.podium.ui.vm.list

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.ListItemModelBundle
import app.welvato.podium.ui.dialog.bottomsheet.ListEditBottomSheetState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class ListViewModel(private val db: AppDatabase, private val listId: Int) : ViewModel() {
    /**
     * Pages hold 20 items and are cached in viewModelScope, so the screen keeps what it loaded
     * while this ViewModel lives.
     */
    val items: Flow<PagingData<ListItemModelBundle>> =
        Pager(PagingConfig(20)) { db.listItems().all(listId) }.flow.cachedIn(viewModelScope)

    /**
     * Kept in the ViewModel rather than in composition, so the scroll position lasts as long as
     * the ViewModel does.
     */
    val lazyListState = LazyListState()
    val listEditBottomSheetState = ListEditBottomSheetState()
    val showDeleteDialog = mutableStateOf(false)

    /**
     * Moves the item at position [from] to position [to]; waits for the write, so that drags apply
     * in order.
     */
    suspend fun move(from: Int, to: Int) {
        db.listItems().move(listId, from, to)
    }

    fun delete(item: ListItemModelBundle) {
        viewModelScope.launch {
            // The item's stored position is passed along with its id, so the DAO can reindex the
            // list after the removal.
            db.listItems().deleteAndReindex(listId, item.listItem.id, item.listItem.position)
        }
    }

    fun deleteList() {
        viewModelScope.launch { db.lists().delete(listId) }
    }
}
