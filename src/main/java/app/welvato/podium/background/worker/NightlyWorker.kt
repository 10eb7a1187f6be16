/*
 * Runs a once-a-day maintenance pass through WorkManager. scheduleNightlyWork enqueues a daily
 * periodic request whose first run lands at the next 1:00 local time, and each run of doWork
 * cleans up downloads, trims update-run logs and then may post a debug notification. An exception
 * from any step turns the whole run into a failure result.
 */
package app.welvato.podium.background.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.welvato.podium.SettingsRepository
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.background.notification.DebugNightlyNotification
import app.welvato.podium.background.work.DeleteOldDownloadsWork
import app.welvato.podium.background.work.DeletePlayedDownloadsWork
import app.welvato.podium.background.work.ProcessOrphanDownloadsWork
import app.welvato.podium.manager.DatabaseManager
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first

class NightlyWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * Opened lazily on first use in doWork and shared by every step of that run.
     */
    val db: AppDatabase by lazy { DatabaseManager.build(context) }

    override suspend fun doWork(): Result {
        try {
            // Orphans go first: the download queries below throw on a row whose episode is gone.
            ProcessOrphanDownloadsWork(applicationContext, db).doWork()
            // Steps run one after another; if one throws, the later steps and the notification are
            // skipped for this run.
            DeleteOldDownloadsWork(applicationContext, db).doWork()
            DeletePlayedDownloadsWork(applicationContext, db).doWork()

            val updatePodcastRunDao = db.statisticsUpdatePodcastRun()

            // clean up old update run logs
            updatePodcastRunDao.cleanUp()

            val settingsRepository = SettingsRepository(applicationContext)
            // first() takes the current setting value once instead of collecting the flow.
            val enableNotification = settingsRepository.debug.enableNightlyNotification.first()
            if (enableNotification) {
                DebugNightlyNotification().send(applicationContext)
            }

            return Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only through the catch block, so a failed pass reports failure and WorkManager
        // does not retry it before the next period.
        return Result.failure()
    }

    companion object {
        fun scheduleNightlyWork(context: Context) {
            val calendar = Calendar.getInstance()

            val nowTime = calendar.timeInMillis

            calendar.apply {
                set(Calendar.HOUR_OF_DAY, 1) // nightly calendar, one am
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
            }
            
            val target = calendar.timeInMillis

            // Example: at 23:30 the 1:00 target of the same day is already past, so it moves a day
            // ahead and delay is 90 minutes; at 00:20 it stays today and delay is 40 minutes.
            if (target < nowTime) {
                calendar.add(Calendar.HOUR_OF_DAY, 24)
            }

            val delay = calendar.timeInMillis - nowTime

            val periodicWorkRequest = PeriodicWorkRequestBuilder<NightlyWorker>(repeatInterval = 1, repeatIntervalTimeUnit = TimeUnit.DAYS)
                    .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                    .build()

            // UPDATE keeps an already enqueued DailyWorker but applies this request's settings, so
            // calling this again does not stack duplicate schedules.
            WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork("DailyWorker", ExistingPeriodicWorkPolicy.UPDATE, periodicWorkRequest)
        }
    }

}
