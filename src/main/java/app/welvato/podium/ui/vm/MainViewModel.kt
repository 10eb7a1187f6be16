package app.welvato.podium.ui.vm

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.api.db.model.PodcastModel
import kotlinx.coroutines.flow.Flow

/**
 * State of the app shell: whether the player sheet is open, whether the floating player hides for
 * the current route, and the podcast and episode that the detail pane shows.
 */
class MainViewModel(
    private val database: AppDatabase,
    showMediaPlayerBottomSheet: Boolean,
) : ViewModel() {
    /**
     * Starts with the value the caller passes in.
     */
    val showMediaPlayerBottomSheet = mutableStateOf(showMediaPlayerBottomSheet)
    val hideFloatingMediaPlayer = mutableStateOf(false)

    /**
     * Emits null while no podcast with this origin is stored, for example after it is deleted.
     */
    fun fetchPodcast(origin: String): Flow<PodcastModel?> = database.podcasts().get(origin)

    fun fetchEpisode(episodeId: String): Flow<PodcastEpisodeBundle?> = database.podcastEpisodes().get(episodeId)
}
