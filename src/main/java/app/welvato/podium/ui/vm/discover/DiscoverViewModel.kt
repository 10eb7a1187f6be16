package app.welvato.podium.ui.vm.discover

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.welvato.podium.api.apple.ApplePodcastClient
import app.welvato.podium.api.model.PodcastPreviewModel
import app.welvato.podium.ui.dialog.bottomsheet.PodcastPreviewBottomSheetState

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DiscoverViewModel : ViewModel() {
    private val client = ApplePodcastClient()
    /**
     * One slot per topic page, indexed like states, so a country change can cancel every running
     * load.
     */
    private val jobs = arrayOfNulls<Job>(Topics.entries.size)

    /**
     * One state per page of [Topics], in the same order.
     */
    val states = mutableStateListOf<State>().apply { repeat(Topics.entries.size) { add(State.Idle) } }

    val previewBottomSheetState = PodcastPreviewBottomSheetState()

    /**
     * Forgets every page, stopping loads still running for the old country, and loads [currentPage]
     * for [countryCode].
     */
    fun updateCountryCode(countryCode: String, currentPage: Int) {
        // Cancelled before the reset, so a load for the old country cannot fill a page after it
        // was cleared.
        jobs.forEach { it?.cancel() }
        states.indices.forEach { states[it] = State.Idle }
        updatePage(countryCode, currentPage)
    }

    /**
     * Loads the top podcasts of the page's topic in the store of [countryCode], unless the page is
     * loaded or loading.
     */
    fun updatePage(countryCode: String, page: Int) {
        // The page must be an index of Topics.entries. Idle and Error pages load (again); Loading
        // and Done pages are left as they are.
        if (states[page] is State.Loading || states[page] is State.Done) return

        states[page] = State.Loading
        jobs[page] = viewModelScope.launch {
            states[page] = try {
                // The grid keys its items by fetchUrl, so each feed is listed once
                State.Done(
                    client.topPodcasts.getTopPodcasts(countryCode, Topics.entries[page].genreId)
                        .distinctBy { it.fetchUrl }
                )
            } catch (e: CancellationException) {
                // Rethrown so that a load cancelled by a country change does not show as an Error.
                throw e
            } catch (e: Exception) {
                State.Error(e.message ?: e.toString())
            }
        }
    }

    fun clickPodcastPreview(podcast: PodcastPreviewModel) {
        previewBottomSheetState.show(podcast)
    }
}
