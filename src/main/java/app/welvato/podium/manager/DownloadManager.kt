package app.welvato.podium.manager

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.welvato.podium.SettingsRepository
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadState
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.download.HttpDownloadClient
import app.welvato.podium.api.download.HttpDownloadClientResult
import app.welvato.podium.background.worker.EpisodeDownloadWorker
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.first

/**
 * Episode downloads: a row in podcastEpisodeDownload (waiting, downloading, downloaded) and one unique
 * [EpisodeDownloadWorker] per episode that transfers the audio once the network allows it.
 */
object DownloadManager {
    private const val TAG_AUTOMATIC = "automaticDownload"

    /** Queues the download of [episodeId]; [automatic] downloads follow the network settings only when the user applies them. */
    suspend fun downloadEpisode(context: Context, db: AppDatabase, episodeId: String, automatic: Boolean = false) {
        db.podcastEpisodeDownloads().add(episodeId)
        enqueue(context, episodeId, automatic, ExistingWorkPolicy.KEEP)
    }

    /** Enqueues the waiting downloads again, with the constraints of the current settings. */
    suspend fun requeueDownloads(context: Context, db: AppDatabase) {
        val workManager = WorkManager.getInstance(context)
        db.podcastEpisodeDownloads().allNotDownloadedSync(PodcastEpisodeDownloadState.DOWNLOADED.value)
            .filter { it.state == PodcastEpisodeDownloadState.NOT_DOWNLOADED.value }.forEach {
            val automatic = workManager.getWorkInfosForUniqueWorkFlow(workName(it.episodeId)).first()
                .any { info -> TAG_AUTOMATIC in info.tags }
            enqueue(context, it.episodeId, automatic, ExistingWorkPolicy.REPLACE)
        }
    }

    /** Removes the download of [episode]: its transfer, its file and its row. */
    suspend fun deleteEpisodeDownload(context: Context, db: AppDatabase, episode: PodcastEpisodeModel) =
        deleteDownload(context, db, episode.id)

    internal suspend fun deleteDownload(context: Context, db: AppDatabase, episodeId: String) {
        WorkManager.getInstance(context).cancelUniqueWork(workName(episodeId))
        db.podcastEpisodeDownloads().getSync(episodeId)?.filename?.let { getFile(context, it).delete() }
        db.podcastEpisodeDownloads().delete(episodeId)
    }

    /** Where a downloaded episode's file lies. */
    fun getFile(context: Context, filename: String) = File(File(context.filesDir, "downloads"), filename)

    /**
     * The transfer: state downloading, progress while bytes arrive, then downloaded with its file and time.
     * A failed transfer leaves neither file nor row, so the episode can be downloaded again.
     */
    internal suspend fun transfer(context: Context, db: AppDatabase, episodeId: String): Boolean {
        val downloads = db.podcastEpisodeDownloads()
        val episode = downloads.get(episodeId).first()?.episode ?: return false
        downloads.setState(episodeId, PodcastEpisodeDownloadState.DOWNLOADING.value)
        val filename = UUID.randomUUID().toString()
        val file = getFile(context, filename).apply { parentFile?.mkdirs() }
        var percent = -1L
        val result = HttpDownloadClient().download(episode.audioUrl, file) { received, total ->
            if (received * 100 / total != percent) {
                percent = received * 100 / total
                downloads.setProgress(episodeId, received, total)
            }
        }
        if (result is HttpDownloadClientResult.Failure) {
            file.delete()
            downloads.delete(episodeId)
            return false
        }
        downloads.setProgress(episodeId, file.length(), file.length())
        downloads.registerDownload(episodeId, filename, System.currentTimeMillis())
        return true
    }

    private fun workName(episodeId: String) = "download:$episodeId"

    private suspend fun enqueue(context: Context, episodeId: String, automatic: Boolean, policy: ExistingWorkPolicy) {
        val behavior = SettingsRepository(context).behavior
        val applySettings = !automatic || behavior.applySettingsForAutoDownloads.first()
        val networkType = when {
            applySettings && !behavior.downloadMetered.first() -> NetworkType.UNMETERED
            applySettings && !behavior.downloadInRoaming.first() -> NetworkType.NOT_ROAMING
            else -> NetworkType.CONNECTED
        }
        val request = OneTimeWorkRequestBuilder<EpisodeDownloadWorker>()
            .setConstraints(Constraints(requiredNetworkType = networkType))
            .setInputData(workDataOf(EpisodeDownloadWorker.KEY_EPISODE_ID to episodeId))
            .apply { if (automatic) addTag(TAG_AUTOMATIC) }
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(workName(episodeId), policy, request)
    }
}
