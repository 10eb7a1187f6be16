/*
 * Pages the stored podcasts twenty at a time and keeps the grid's scroll position in the view
 * model.
 */
package app.welvato.podium.ui.vm.home

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn

import app.welvato.podium.api.db.AppDatabase

/**
 * Every podcast stored on this device, subscribed or not.
 */
class LocallyAvailableViewModel(database: AppDatabase) : ViewModel() {
    /**
     * cachedIn keeps the loaded pages in viewModelScope, so collecting again doesn't restart from
     * the first page.
     */
    val locallyAvailable = Pager(PagingConfig(pageSize = 20)) {
        database.podcasts().all()
    }.flow.cachedIn(viewModelScope)

    val lazyGridState = LazyGridState()
}
