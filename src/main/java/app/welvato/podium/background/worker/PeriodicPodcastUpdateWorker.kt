/*
 * Keeps podcast feeds refreshed on a repeating WorkManager schedule. The suspend enqueueWorker
 * reads the interval and roaming setting from SettingsRepository and passes them to the plain
 * overload, which builds a periodic request with network and battery constraints. Each run of
 * doWork hands the refresh to PodcastUpdateWork and reports success unless it throws.
 */
package app.welvato.podium.background.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.welvato.podium.SettingsRepository
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.background.work.PodcastUpdateWork
import app.welvato.podium.manager.DatabaseManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first

class PeriodicPodcastUpdateWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    val db: AppDatabase by lazy { DatabaseManager.build(context) }

    override suspend fun doWork(): Result {
        try {
            PodcastUpdateWork(applicationContext, db).doWork()
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure()
        }
        return Result.success()
    }

    companion object {
        /**
         * first() reads each setting once, so later changes take effect only through another call.
         */
        suspend fun enqueueWorker(context: Context, settingsRepository: SettingsRepository, replace: Boolean = false, @Suppress("SameParameterValue") delay: Boolean = false) {
            val repeatIntervalMinutes = settingsRepository.behavior.updatePodcastsIntervalMinutes.first()
            val inRoaming = settingsRepository.behavior.updatePodcastsInRoaming.first()
            enqueueWorker(context, repeatIntervalMinutes.toLong(), inRoaming, replace, delay)
        }

        fun enqueueWorker(context: Context, repeatIntervalMinutes: Long, inRoaming: Boolean, replace: Boolean = false, delay: Boolean = false) {
            val workManager = WorkManager.getInstance(context)

            // REPLACE cancels the existing schedule and starts this one; KEEP leaves an existing
            // schedule untouched and drops this request.
            val policy = if (replace) ExistingPeriodicWorkPolicy.REPLACE else ExistingPeriodicWorkPolicy.KEEP
            // WorkManager raises intervals below its 15-minute minimum to that minimum.
            val podcastWorkBuilder = PeriodicWorkRequestBuilder<PeriodicPodcastUpdateWorker>(repeatInterval = repeatIntervalMinutes, repeatIntervalTimeUnit = TimeUnit.MINUTES)
            // With inRoaming false the work waits for a non-roaming connection; in both cases it
            // also waits until the battery is not low.
            podcastWorkBuilder.setConstraints(Constraints(requiredNetworkType = if (inRoaming) NetworkType.CONNECTED else NetworkType.NOT_ROAMING, requiresBatteryNotLow = true))

            if (delay) {
                podcastWorkBuilder.setInitialDelay(5, TimeUnit.MINUTES)
            }

            // The fixed unique name means at most one periodic podcast update is scheduled at a
            // time.
            workManager.enqueueUniquePeriodicWork("PeriodicPodcastUpdateWorker", policy, podcastWorkBuilder.build())
        }
    }

}
