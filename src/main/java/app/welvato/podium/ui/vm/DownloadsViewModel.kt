/*
 * Supplies the downloads screen with the total size of all downloads as a flow and the downloaded
 * episodes as paged data, plus a list scroll state kept in the view model.
 */
package app.welvato.podium.ui.vm

import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadBundle

import kotlinx.coroutines.flow.Flow

class DownloadsViewModel(db: AppDatabase) : ViewModel() {
    /**
     * The bytes of all downloads together.
     */
    val totalSize: Flow<Long> = db.podcastEpisodeDownloads().totalSize()

    /**
     * Pages of 20 rows; cachedIn keeps loaded pages in viewModelScope, so a new collector reuses
     * them instead of reloading.
     */
    val downloads: Flow<PagingData<PodcastEpisodeDownloadBundle>> =
        Pager(PagingConfig(20)) { db.podcastEpisodeDownloads().all() }.flow.cachedIn(viewModelScope)

    /**
     * Held here so the scroll position outlives the composable that shows the list.
     */
    val lazyListState = LazyListState()
}
