package app.welvato.podium.ui.vm.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.ListContainsBundle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The lists, each with whether it holds [contentId] (a podcast origin or an episode id).
 */
class SaveToListBottomSheetViewModel(
    private val db: AppDatabase,
    private val contentId: String,
    private val isPodcast: Boolean,
) : ViewModel() {
    val lists: Flow<PagingData<ListContainsBundle>> =
        Pager(PagingConfig(20)) { db.lists().allContaining(contentId) }.flow.cachedIn(viewModelScope)

    /**
     * Adds the content at the end of the list, or takes it out.
     */
    fun toggle(item: ListContainsBundle) {
        val dao = db.listItems()
        val listId = item.list.id
        viewModelScope.launch {
            if (item.contains) {
                // The item is looked up again to get its current id and position.
                val listItem = dao.get(listId, contentId)
                dao.deleteAndReindex(listId, listItem.id, listItem.position)
            } else {
                // A list with no items has no next position, so the first item goes to position 0.
                dao.addListItemAndRefreshItemCount(listId, contentId, isPodcast, dao.getNextPosition(listId) ?: 0)
            }
        }
    }
}
