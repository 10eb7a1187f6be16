/*
 * Drives the add-podcast flow through AddPodcastState: fetchRssPodcast moves to Loading and then
 * to Duplicate, Preview or Error, and addPodcast acts only from Preview and ends in Done. The
 * episodes fetched for the preview wait in a private field between the two calls. state, origin
 * and seedColor are Compose state, so the UI recomposes when they change.
 */
package app.welvato.podium.ui.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.welvato.podium.api.apple.ApplePodcastClient
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.manager.PodcastManager

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Adds a podcast by its feed URL [origin]: fetches the feed for a preview, then stores and
 * subscribes to it with the [seedColor] taken from its artwork.
 */
class AddPodcastViewModel(private val database: AppDatabase) : ViewModel() {
    var state: AddPodcastState by mutableStateOf(AddPodcastState.Idle)

    val applePodcastClient = ApplePodcastClient()

    var origin by mutableStateOf("")

    var seedColor: Color? by mutableStateOf(null)

    private val podcastManager = PodcastManager(database)
    /**
     * Set only by a fetch that reached Preview; addPodcast stores whatever list it holds.
     */
    private var episodes = emptyList<PodcastEpisodeModel>()

    fun fetchRssPodcast() {
        // Set before launching, so the UI shows loading at once.
        state = AddPodcastState.Loading()
        viewModelScope.launch {
            state = try {
                // A podcast already stored under this origin ends in Duplicate and skips the
                // network fetch; first() takes the flow's current value.
                database.podcasts().get(origin).first()?.let { AddPodcastState.Duplicate(it) }
                    ?: podcastManager.fetchPodcast(origin).let { (podcast, episodes) ->
                        this@AddPodcastViewModel.episodes = episodes
                        // A blank image URL becomes null.
                        AddPodcastState.Preview(podcast.imageUrl.ifBlank { null }, podcast)
                    }
            } catch (e: Exception) {
                // Any exception from the lookup or the fetch becomes Error, with toString used
                // when the message is null.
                AddPodcastState.Error(e.message ?: e.toString())
            }
        }
    }

    fun addPodcast() {
        val preview = state as? AddPodcastState.Preview ?: return
        viewModelScope.launch {
            // With no seed colour set, 0 is stored as imageSeedColor.
            podcastManager.addPodcast(preview.podcast.copy(imageSeedColor = seedColor?.toArgb() ?: 0), episodes)
            state = AddPodcastState.Done
        }
    }
}
