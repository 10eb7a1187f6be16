package app.welvato.podium.ui.vm.home

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn

import app.welvato.podium.api.db.AppDatabase

/**
 * The subscribed podcasts with their subscriptions, for Home's carousel and the Subscriptions grid.
 */
class SubscriptionsViewModel(database: AppDatabase) : ViewModel() {
    /**
     * Pages of 20; cachedIn lets the carousel and the grid collect one shared stream while the
     * view model lives.
     */
    val subscriptions = Pager(PagingConfig(pageSize = 20)) {
        database.podcastSubscriptions().all()
    }.flow.cachedIn(viewModelScope)

    val lazyGridState = LazyGridState()
}
