package app.welvato.podium.api.db.dao

import androidx.paging.PagingSource
import app.welvato.podium.api.db.model.PodcastSubscriptionBundle
import app.welvato.podium.api.db.model.PodcastSubscriptionModel
import kotlinx.coroutines.flow.Flow

interface PodcastSubscriptionDao {
    /**
     * Subscribed podcasts by title.
     */
    fun all(): PagingSource<Int, PodcastSubscriptionBundle>

    /**
     * One-shot read of the same bundles and order as all().
     */
    suspend fun allSync(): List<PodcastSubscriptionBundle>

    /**
     * Emits null while the podcast is not subscribed.
     */
    fun get(origin: String): Flow<PodcastSubscriptionModel?>

    suspend fun getSync(origin: String): PodcastSubscriptionModel?

    /**
     * Subscribes to the stored podcast [origin], counting its episodes already marked new.
     */
    suspend fun subscribe(origin: String, enableNotifications: Boolean, enableAutoDownload: Boolean)

    /**
     * Removes only the subscription; the podcast, its episodes, play states and history stay.
     */
    suspend fun unsubscribe(origin: String)

    suspend fun setEnableNotifications(origin: String, enable: Boolean)

    suspend fun setEnableAutoDownload(origin: String, enable: Boolean)

    /**
     * Records [timestamp] (epoch milliseconds) as the podcast's last update.
     */
    suspend fun logUpdate(origin: String, timestamp: Long = System.currentTimeMillis())

    /**
     * Values are stored as given; subscribe starts them as empty strings.
     */
    suspend fun storeCacheValues(
        origin: String,
        eTag: String,
        lastModified: String,
        contentLength: String,
    )
}
