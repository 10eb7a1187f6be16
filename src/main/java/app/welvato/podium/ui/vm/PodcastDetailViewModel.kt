package app.welvato.podium.ui.vm

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.api.db.model.PodcastSubscriptionModel
import app.welvato.podium.background.work.SingularPodcastUpdateWork
import app.welvato.podium.manager.DownloadManager
import app.welvato.podium.ui.view.model.Destinations
import coil3.Image
import coil3.toBitmap
import com.materialkolor.ktx.themeColorOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * State and actions of one podcast's detail pane (the view keys it by origin). The database flows
 * are made once, so recompositions keep collecting the same query.
 */
class PodcastDetailViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Made on first call and then returned whatever the arguments, so one instance serves one
     * podcast.
     */
    private var subscription: Flow<PodcastSubscriptionModel?>? = null
    private var episodeBundleList: Flow<List<PodcastEpisodeBundle>>? = null

    var isRefreshing by mutableStateOf(false)
    val showSettingsBottomSheet = mutableStateOf(false)
    val showDeleteDialog = mutableStateOf(false)
    val lazyListState = LazyListState()
    var selectedDestination by mutableStateOf(Destinations.EPISODES)

    fun subscription(db: AppDatabase, podcast: PodcastModel) =
        subscription ?: db.podcastSubscriptions().get(podcast.origin).also { subscription = it }

    /** The podcast's episodes, newest first. */
    fun episodeBundleList(db: AppDatabase, podcast: PodcastModel) =
        episodeBundleList ?: db.podcastEpisodes().all(podcast.origin).also { episodeBundleList = it }

    /** Fetches the feed again and stores its new episodes; a failed fetch only ends the refresh. */
    fun updatePodcast(db: AppDatabase, context: Context, podcast: PodcastModel) {
        // Set before the launch, so the indicator shows at once.
        isRefreshing = true
        viewModelScope.launch {
            runCatching { SingularPodcastUpdateWork(context, db).doWork(podcast) }.onFailure { it.printStackTrace() }
            isRefreshing = false
        }
    }

    /** Stores the artwork's theme colour as the seed colour of the podcast and of its episodes. */
    fun updateImageSeedColor(db: AppDatabase, context: Context, origin: String, image: Image) {
        // Colour extraction is CPU work and is kept off the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            // a copy, as a hardware bitmap's pixels can't be read
            val bitmap = image.toBitmap().copy(Bitmap.Config.ARGB_8888, false)
            // When no theme colour is found, nothing is stored.
            val color = bitmap.asImageBitmap().themeColorOrNull()?.toArgb() ?: return@launch
            // The podcast may have been deleted meanwhile.
            val podcast = db.podcasts().get(origin).first() ?: return@launch
            db.podcasts().update(podcast.copy(imageSeedColor = color))
            // Episodes hold their own copy of the colour, so each stored one is updated.
            db.podcastEpisodes().allSync(origin).forEach {
                it.episode.imageSeedColor = color
                db.podcastEpisodes().update(it.episode)
            }
        }
    }

    /**
     * A new subscription starts with notifications and auto download off.
     */
    fun subscribe(db: AppDatabase, podcast: PodcastModel) = launch {
        db.podcastSubscriptions().subscribe(podcast.origin, enableNotifications = false, enableAutoDownload = false)
    }

    fun unsubscribe(db: AppDatabase, podcast: PodcastModel) = launch { db.podcastSubscriptions().unsubscribe(podcast.origin) }

    fun enableNotifications(db: AppDatabase, podcast: PodcastModel) =
        launch { db.podcastSubscriptions().setEnableNotifications(podcast.origin, true) }

    fun disableNotifications(db: AppDatabase, podcast: PodcastModel) =
        launch { db.podcastSubscriptions().setEnableNotifications(podcast.origin, false) }

    fun enableAutoDownload(db: AppDatabase, podcast: PodcastModel) =
        launch { db.podcastSubscriptions().setEnableAutoDownload(podcast.origin, true) }

    fun disableAutoDownload(db: AppDatabase, podcast: PodcastModel) =
        launch { db.podcastSubscriptions().setEnableAutoDownload(podcast.origin, false) }

    /**
     * Deletes the podcast with its episodes, play states, history and subscription; its downloads,
     * which no foreign key removes, go first.
     */
    fun deletePodcast(db: AppDatabase, podcast: PodcastModel) = launch {
        // Must run before the delete: afterwards no episodes of this origin are listed, and their
        // files would stay.
        db.podcastEpisodes().allSync(podcast.origin).filter { it.download != null }.forEach {
            DownloadManager.deleteEpisodeDownload(getApplication(), db, it.episode)
        }
        db.podcasts().delete(podcast.origin)
    }

    /**
     * Runs in viewModelScope, so pending writes are cancelled when the view model is cleared;
     * callers get neither a result nor an error.
     */
    private fun launch(block: suspend () -> Unit) {
        viewModelScope.launch { block() }
    }
}
