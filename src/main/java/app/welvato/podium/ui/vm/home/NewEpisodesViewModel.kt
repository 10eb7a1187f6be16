package app.welvato.podium.ui.vm.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn

import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastEpisodeBundle

import kotlinx.coroutines.launch

/**
 * The episodes still marked new, newest first.
 */
class NewEpisodesViewModel(private val database: AppDatabase) : ViewModel() {
    /**
     * Pages of 20 rows, cached in viewModelScope so collecting again reuses the loaded pages.
     */
    val newEpisodes = Pager(PagingConfig(pageSize = 20)) {
        database.podcastEpisodes().allNew()
    }.flow.cachedIn(viewModelScope)

    val lazyListState = LazyListState()

    /**
     * Dismisses the episode from the new ones, which also lowers its subscription's badge count.
     */
    fun unnew(bundle: PodcastEpisodeBundle) = viewModelScope.launch {
        // The origin is passed so that the podcast's count is updated together with the episode.
        database.podcastEpisodes().unnewAndUpdateNewEpisodesCount(bundle.episode.origin, bundle.episode.id)
    }
}
