package app.welvato.podium.background.work

import android.content.Context
import app.welvato.podium.SettingsRepository
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.statistics.UpdatePodcastRunModel
import app.welvato.podium.background.notification.DebugUpdateNotification
import app.welvato.podium.background.notification.NewEpisodesNotification
import kotlinx.coroutines.flow.first

/**
 * Updates every subscribed podcast through [SingularPodcastUpdateWork], records the run with the
 * bytes its feeds took, and tells of new episodes where the subscription has notifications on.
 */
class PodcastUpdateWork(
    val context: Context,
    val db: AppDatabase,
    val settingsRepository: SettingsRepository = SettingsRepository(context),
) {

    suspend fun doWork() {
        var podcasts = 0
        var newEpisodes = 0
        var dataUsage = 0L
        db.podcastSubscriptions().allSync().forEach { (podcast, subscription) ->
            val before = db.podcastEpisodes().getEpisodeIds(podcast.origin).toSet()
            // One feed that fails is logged and skipped, so the other subscriptions are still updated.
            try {
                SingularPodcastUpdateWork(context, db).doWork(podcast)
            } catch (e: Exception) {
                e.printStackTrace()
                return@forEach
            }
            val updated = db.podcasts().get(podcast.origin).first() ?: return@forEach
            val episodes = db.podcastEpisodes().allSync(podcast.origin).map { it.episode }.filter { it.id !in before }
            podcasts++
            newEpisodes += episodes.size
            // the parser's byte count is stored as the podcast's fileSize
            dataUsage += updated.fileSize
            if (subscription.enableNotifications && episodes.isNotEmpty()) {
                NewEpisodesNotification().send(context, updated, episodes)
            }
        }
        db.statisticsUpdatePodcastRun().insert(UpdatePodcastRunModel(System.currentTimeMillis(), dataUsage))
        if (settingsRepository.debug.enableUpdateNotification.first()) {
            DebugUpdateNotification().send(context, podcasts, newEpisodes, dataUsage)
        }
    }
}
