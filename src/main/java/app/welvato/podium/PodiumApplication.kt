package app.welvato.podium

import android.app.Application
import androidx.work.Configuration
import app.welvato.podium.background.notification.NewEpisodesNotification
import app.welvato.podium.background.worker.NightlyWorker
import app.welvato.podium.background.worker.PeriodicPodcastUpdateWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The application named in the manifest. As a [Configuration.Provider], WorkManager initialises
 * itself on demand (WorkManager.getInstance(context)). At start it registers the notification
 * channel and schedules the background work: the periodic podcast update (kept if already
 * enqueued) and the nightly maintenance.
 */
class PodiumApplication : Application(), Configuration.Provider {
    /**
     * WorkManager's default settings: no custom worker factory, executor or logging level.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // The channel has to exist before anything is posted to it; creating an existing channel
        // again changes nothing.
        NewEpisodesNotification.createChannel(this)
        NightlyWorker.scheduleNightlyWork(this)
        // Enqueueing runs in a coroutine of its own, so onCreate returns without waiting for it;
        // the scope is never cancelled.
        CoroutineScope(Dispatchers.Default).launch {
            PeriodicPodcastUpdateWorker.enqueueWorker(this@PodiumApplication, SettingsRepository(this@PodiumApplication), delay = true)
        }
    }
}
