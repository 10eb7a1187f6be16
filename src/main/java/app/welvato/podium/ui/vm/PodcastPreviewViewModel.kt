package app.welvato.podium.ui.vm

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.welvato.podium.api.apple.ApplePodcastClient
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.api.model.PodcastPreviewModel
import app.welvato.podium.manager.PodcastManager

import coil3.compose.AsyncImagePainter
import coil3.toBitmap

import com.materialkolor.ktx.themeColorOrNull

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Previews [podcast] before adding it; the feed URL is resolved once and shared by the duplicate
 * check and [add].
 */
class PodcastPreviewViewModel(val database: AppDatabase, val podcast: PodcastPreviewModel) : ViewModel() {
    val listState = LazyListState()

    /**
     * The stored podcast of the same feed, when the previewed one is already added.
     */
    var duplicate by mutableStateOf<PodcastModel?>(null)

    var seedColor by mutableStateOf<Color?>(null)

    var state by mutableStateOf<PodcastPreviewState>(PodcastPreviewState.Idle)

    var showIgnoreSeedColorDialog by mutableStateOf(false)

    /**
     * The feed URL. A chart entry names only the podcast's Apple id ("itunes-lookup:<id>"), which
     * the lookup resolves.
     */
    private val origin = viewModelScope.async(start = CoroutineStart.LAZY) {
        if (podcast.fetchUrl.startsWith("itunes-lookup:")) {
            // The text after the prefix is the id.
            ApplePodcastClient().lookup.getRssFeedUrl(podcast.fetchUrl.removePrefix("itunes-lookup:"))
        } else {
            podcast.fetchUrl
        }
    }

    init {
        // Starts the lazy lookup; add awaits this same result, or its failure, rather than looking
        // up again.
        viewModelScope.launch {
            // A failed lookup shows when adding
            duplicate = runCatching { database.podcasts().get(origin.await()).first() }.getOrNull()
        }
    }

    fun extractSeedColor(success: AsyncImagePainter.State.Success) {
        // The bitmap is analysed off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            seedColor = success.result.image.toBitmap().asImageBitmap().themeColorOrNull()
        }
    }

    /**
     * Fetches the feed, stores the podcast with its episodes and subscribes to it. Without a seed
     * colour it first asks, unless [ignoreSeedColor]; the podcast is then stored unanalysed (0).
     */
    fun add(ignoreSeedColor: Boolean = false) {
        // add(true) skips the question.
        if (seedColor == null && !ignoreSeedColor) {
            showIgnoreSeedColorDialog = true
            return
        }

        state = PodcastPreviewState.Loading
        viewModelScope.launch {
            state = try {
                val manager = PodcastManager(database)
                val (podcast, episodes) = manager.fetchPodcast(origin.await())
                podcast.imageSeedColor = seedColor?.toArgb() ?: 0
                manager.addPodcast(podcast, episodes)
                // Done holds the podcast as stored, seed colour included.
                PodcastPreviewState.Done(podcast)
            } catch (e: Exception) {
                PodcastPreviewState.Error(e.message ?: e.toString())
            }
        }
    }
}
