package app.welvato.podium

import android.app.Application
import androidx.work.Configuration

/**
 * The application named in the manifest. As a [Configuration.Provider], WorkManager initialises
 * itself on demand (WorkManager.getInstance(context)).
 */
class PodiumApplication : Application(), Configuration.Provider {
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
