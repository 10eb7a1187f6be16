/*
 * Runs one directory search at a time and keeps its outcome as Compose state, with the grid's
 * scroll position and the preview sheet's state held alongside it.
 */
package app.welvato.podium.ui.vm.discover

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.welvato.podium.api.apple.ApplePodcastClient
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.ui.dialog.bottomsheet.PodcastPreviewBottomSheetState

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Searches Apple's directory in the store of [countryCode].
 */
class DiscoverSearchViewModel(val countryCode: String, val database: AppDatabase) : ViewModel() {
    private val client = ApplePodcastClient()
    /**
     * The running search; it is cancelled before a new one starts, so an older result never
     * overwrites a newer one.
     */
    private var job: Job? = null

    val state = mutableStateOf<DiscoverSearchState>(DiscoverSearchState.Idle)

    val gridState = LazyGridState()

    val podcastPreviewBottomSheetState = PodcastPreviewBottomSheetState()

    /**
     * A new search replaces one still running.
     */
    fun search(term: String) {
        job?.cancel()
        state.value = DiscoverSearchState.Loading
        job = viewModelScope.launch {
            state.value = try {
                // distinctBy keeps the first result for each feed URL, so a feed listed twice
                // shows once.
                val result = client.search.search(term, countryCode).distinctBy { it.fetchUrl }
                if (result.isEmpty()) DiscoverSearchState.Empty else DiscoverSearchState.Done(result)
            } catch (e: CancellationException) {
                // Rethrown so a cancelled search leaves the state alone; the replacing search has
                // already set Loading.
                throw e
            } catch (e: Exception) {
                // Any other failure becomes Error with the exception's message, or its text when
                // the message is null.
                DiscoverSearchState.Error(e.message ?: e.toString())
            }
        }
    }
}
