package app.welvato.podium.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.api.db.model.PodcastSubscriptionModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The podcast settings sheet's writes. Each one is launched, so click handlers and effects can call
 * it; a podcast setting is written on the stored row, one write at a time, so one setting never
 * reverts another.
 */
class PodcastSettingsViewModel : ViewModel() {
    /**
     * Serialises each read-modify-write, so two quick changes can't both start from the same old
     * row.
     */
    private val podcastWrites = Mutex()

    /** [title] "" means the feed's own title is shown. */
    fun setOverrideTitle(db: AppDatabase, podcast: PodcastModel, title: String) =
        update(db, podcast) { it.copy(overrideTitle = title) }

    fun setSkipBeginning(db: AppDatabase, podcast: PodcastModel, seconds: Int) =
        update(db, podcast) { it.copy(skipBeginning = seconds) }

    fun setSkipEnding(db: AppDatabase, podcast: PodcastModel, seconds: Int) =
        update(db, podcast) { it.copy(skipEnding = seconds) }

    fun toggleSubscriptionAutoDownload(db: AppDatabase, subscription: PodcastSubscriptionModel, checked: Boolean) {
        // Writes only this one flag, by origin.
        viewModelScope.launch { db.podcastSubscriptions().setEnableAutoDownload(subscription.origin, checked) }
    }

    fun toggleSubscriptionNotifications(db: AppDatabase, subscription: PodcastSubscriptionModel, checked: Boolean) {
        viewModelScope.launch { db.podcastSubscriptions().setEnableNotifications(subscription.origin, checked) }
    }

    private fun update(db: AppDatabase, podcast: PodcastModel, change: (PodcastModel) -> PodcastModel) {
        viewModelScope.launch {
            podcastWrites.withLock {
                // Reads the stored row, since the passed podcast may be stale; only its origin is
                // used. A deleted podcast gets no write.
                db.podcasts().get(podcast.origin).first()?.let { db.podcasts().update(change(it)) }
            }
        }
    }
}
