package app.welvato.podium.background.notification

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.welvato.podium.R

/** Debug: shows that a podcast update ran, with what it found and fetched (setting debug.enableUpdateNotification). */
class DebugUpdateNotification {

    fun send(context: Context, podcasts: Int, newEpisodes: Int, dataUsage: Long) {
        val notification = NotificationCompat.Builder(context, NewEpisodesNotification.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setContentTitle("Podcast update ran")
            .setContentText("$podcasts podcasts, $newEpisodes new episodes, $dataUsage bytes")
            .build()
        NotificationManagerCompat.from(context).notify(ID, notification)
    }

    companion object {
        const val ID = 2
    }
}
