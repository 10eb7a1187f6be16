package app.welvato.podium.background.work

import android.content.Context
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.manager.DownloadManager

/**
 * Download rows have no foreign key to their episode, so deleting a podcast or an episode leaves them
 * behind; this removes those rows and their files.
 */
class ProcessOrphanDownloadsWork(val context: Context, val db: AppDatabase) {

    suspend fun doWork() {
        db.podcastEpisodeDownloads().allOrphansSync().forEach {
            DownloadManager.deleteDownload(context, db, it.episodeId)
        }
    }
}
