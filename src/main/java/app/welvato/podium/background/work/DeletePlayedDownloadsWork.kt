/*
 * Deletes the downloaded files of played episodes when the setting for this is on. When it is off,
 * the run returns true at once and deletes nothing.
 */
package app.welvato.podium.background.work

import android.content.Context
import app.welvato.podium.SettingsRepository
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.manager.DownloadManager
import kotlinx.coroutines.flow.first

class DeletePlayedDownloadsWork (
    val context: Context,
    val db: AppDatabase,
    val settingsRepository: SettingsRepository = SettingsRepository(context),
) {

    suspend fun doWork(): Boolean {
        val deletePlayed = settingsRepository.behavior.deletePlayedDownloads.first()
        if (!deletePlayed) {
            return true
        }
        val downloads = db.podcastEpisodeDownloads().allPlayedByTimestamp()
        // The query result is filtered again on playState.played, so only bundles whose play state
        // says played are deleted.
        downloads.filter {
            it.playState.played
        }.forEach { bundle ->
            DownloadManager.deleteEpisodeDownload(context, db, bundle.episode)
        }
        return true
    }

}
