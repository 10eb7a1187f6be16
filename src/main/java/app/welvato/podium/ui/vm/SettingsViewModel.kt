package app.welvato.podium.ui.vm

import android.content.Context
import android.util.Xml
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.welvato.podium.R
import app.welvato.podium.SettingsRepository
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.background.worker.PeriodicPodcastUpdateWorker
import app.welvato.podium.manager.DatabaseManager
import app.welvato.podium.manager.DownloadManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The settings screen's state: the stored settings, the slider values while they are dragged, the
 * roaming warning, and the work a changed setting starts again (downloads, the periodic update).
 */
class SettingsViewModel(val repository: SettingsRepository) : ViewModel() {
    /** The update frequency slider's steps; periodic work runs at most every 15 minutes. */
    val updatePodcastsIntervalMinutesValues = listOf(15, 30, 60, 90, 120, 180, 360, 720, 1440)

    /** The update frequency, in minutes, that the slider's position stands for. */
    val updatePodcastsIntervalMinutesTranslatedSliderState = mutableIntStateOf(60)

    /** The "delete downloads after" value that the slider's position stands for. */
    val deleteDownloadsAfterTranslatedSliderState = mutableStateOf(DeleteDownloadsAfterValues.NEVER)

    /**
     * Starts hidden.
     */
    val roamingWarningDialogState = mutableStateOf<RoamingWarningDialogState>(RoamingWarningDialogState.Hide)

    init {
        viewModelScope.launch {
            // Until these load, the sliders show 60 minutes and NEVER.
            updatePodcastsIntervalMinutesTranslatedSliderState.intValue = repository.behavior.updatePodcastsIntervalMinutes.first()
            val seconds = repository.behavior.deleteDownloadsAfterSeconds.first()
            deleteDownloadsAfterTranslatedSliderState.value =
                DeleteDownloadsAfterValues.entries.find { it.seconds == seconds } ?: DeleteDownloadsAfterValues.NEVER
        }
    }

    /** Enqueues the waiting downloads again under the current network settings. */
    suspend fun requeueDownloads(context: Context, db: AppDatabase) = DownloadManager.requeueDownloads(context, db)

    /** Replaces the periodic podcast update with one under the current interval and roaming settings. */
    suspend fun requeueUpdates(context: Context) =
        PeriodicPodcastUpdateWorker.enqueueWorker(context, repository, replace = true)

    /** Bytes taken by the database and the downloads. */
    fun storageUsed(context: Context, db: AppDatabase): Flow<Long> =
        db.podcastEpisodeDownloads().totalSize().map { it + context.getDatabasePath(DatabaseManager.NAME).length() }

    /** Writes a backup of the database into the cache, for sharing; Restore reads it back. */
    suspend fun exportDatabase(context: Context): File = withContext(Dispatchers.IO) {
        // A fixed name: each export replaces the previous backup.
        File(context.cacheDir, "podium-backup.db").also { DatabaseManager.export(context, it) }
    }

    /** Writes the subscriptions as an OPML file into the cache, for sharing. */
    suspend fun exportOpml(context: Context, db: AppDatabase): File {
        // Read before the switch to IO; only the file writing runs there.
        val subscriptions = db.podcastSubscriptions().allSync()
        return withContext(Dispatchers.IO) {
            // Also a fixed name, replaced by each export.
            File(context.cacheDir, "podium-subscriptions.opml").also { file ->
                file.outputStream().use { output ->
                    Xml.newSerializer().run {
                        setOutput(output, "UTF-8")
                        startDocument("UTF-8", null)
                        // OPML 2.0: each subscription becomes an rss outline with its feed URL as
                        // xmlUrl.
                        startTag(null, "opml").attribute(null, "version", "2.0")
                        startTag(null, "head")
                        startTag(null, "title").text(context.getString(R.string.app_name)).endTag(null, "title")
                        startTag(null, "dateCreated")
                            .text(SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(Date()))
                            .endTag(null, "dateCreated")
                        endTag(null, "head")
                        startTag(null, "body")
                        subscriptions.forEach {
                            startTag(null, "outline").attribute(null, "type", "rss")
                                .attribute(null, "text", it.podcast.fetchTitle())
                                .attribute(null, "xmlUrl", it.podcast.origin)
                                .endTag(null, "outline")
                        }
                        endTag(null, "body")
                        endTag(null, "opml")
                        // Ends the document; the file is closed when use returns.
                        endDocument()
                    }
                }
            }
        }
    }
}
