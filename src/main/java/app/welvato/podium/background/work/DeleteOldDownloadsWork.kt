/*
 * Deletes downloaded episode files once they pass an age limit set by the user. The limit is read
 * from settings on each run, and each old download that has finished is passed to DownloadManager
 * for removal.
 */
package app.welvato.podium.background.work

import android.content.Context
import app.welvato.podium.SettingsRepository
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadState
import app.welvato.podium.manager.DownloadManager
import kotlinx.coroutines.flow.first

class DeleteOldDownloadsWork(
    val context: Context,
    val db: AppDatabase,
    val settingsRepository: SettingsRepository = SettingsRepository(context),
) {

    suspend fun doWork(): Boolean {
        // -1 disables deleting old downloads
        val deleteAfterSeconds =
            settingsRepository.behavior.deleteDownloadsAfterSeconds.first().takeIf { it != -1 }
                ?: return true
        // Seconds become a millisecond cutoff, and the 1000L keeps the math in Long. For example,
        // 86400 seconds gives now minus 86,400,000 ms.
        val oldDownloads =
            db.podcastEpisodeDownloads()
                .getOlderThanSync(System.currentTimeMillis() - deleteAfterSeconds * 1000L)
        // Waiting and running downloads keep timestamp 0 until they finish, so only finished ones count.
        oldDownloads.filter { it.download.state == PodcastEpisodeDownloadState.DOWNLOADED.value }.forEach { bundle ->
            DownloadManager.deleteEpisodeDownload(context, db, bundle.episode)
        }
        return true
    }

}
