package app.welvato.podium.ui.vm.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn

import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastHistoryBundle

import kotlinx.coroutines.launch

/**
 * The episodes left part-way, latest played first.
 */
class ContinuePlayingViewModel(private val database: AppDatabase) : ViewModel() {
    /**
     * Pages of 20 rows, cached in viewModelScope so collecting again reuses the loaded pages
     * instead of querying from the start.
     */
    val continuePlaying = Pager(PagingConfig(pageSize = 20)) {
        database.podcastHistory().continuePlaying()
    }.flow.cachedIn(viewModelScope)

    val lazyListState = LazyListState()

    /**
     * Marks the episode played, and no longer new, as the episode's own played button does.
     */
    fun markAsPlayed(item: PodcastHistoryBundle) = viewModelScope.launch {
        database.podcastEpisodes().unnewAndUpdateNewEpisodesCount(item.episode.origin, item.episode.id)
        // Runs only after the unnew returns; if that write throws, the play state is left
        // unchanged.
        database.podcastEpisodePlayStates().savePlayed(item.episode.id, true)
    }

    /**
     * Moves the episode back to its start, which takes it out of the list.
     */
    fun resetPlayState(item: PodcastHistoryBundle) = viewModelScope.launch {
        database.podcastEpisodePlayStates().saveState(item.episode.id, 0)
    }
}
