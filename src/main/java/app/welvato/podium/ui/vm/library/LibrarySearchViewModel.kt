/*
 * Keeps the library search result as Compose state: Idle until the first search, then Done with
 * two paged flows fed by the podcasts and episodes search queries for the term. Each call to
 * search builds new pagers and replaces the state, so the screen collects from the new flows.
 */
package app.welvato.podium.ui.vm.library

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.api.db.model.PodcastModel

import kotlinx.coroutines.flow.Flow

sealed interface LibrarySearchState {
    /**
     * Before any search there are no pagers to collect.
     */
    data object Idle : LibrarySearchState

    /**
     * The stored podcasts and episodes matching one search term.
     */
    data class Done(
        val podcastsPager: Flow<PagingData<PodcastModel>>,
        val episodesPager: Flow<PagingData<PodcastEpisodeBundle>>,
    ) : LibrarySearchState
}

/**
 * Searches the podcasts and episodes stored in the database; nothing here goes to the network.
 */
class LibrarySearchViewModel(private val db: AppDatabase) : ViewModel() {
    private val mutableState = mutableStateOf<LibrarySearchState>(LibrarySearchState.Idle)
    val state: State<LibrarySearchState> = mutableState

    fun search(term: String) {
        // The term goes to both DAO searches unchanged, even when it is blank. Each pager loads 20
        // rows per page and is cached in viewModelScope, so a collector that restarts gets the
        // pages already loaded while this ViewModel lives.
        mutableState.value = LibrarySearchState.Done(
            podcastsPager = Pager(PagingConfig(20)) { db.podcasts().search(term) }.flow.cachedIn(viewModelScope),
            episodesPager = Pager(PagingConfig(20)) { db.podcastEpisodes().search(term) }.flow.cachedIn(viewModelScope),
        )
    }
}
