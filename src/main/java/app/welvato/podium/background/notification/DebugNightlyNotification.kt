package app.welvato.podium.background.notification

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.welvato.podium.R
import java.text.DateFormat
import java.util.Date

/** Debug: shows that the nightly work ran (setting debug.enableNightlyNotification). */
class DebugNightlyNotification {

    fun send(context: Context) {
        val notification = NotificationCompat.Builder(context, NewEpisodesNotification.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setContentTitle("Nightly work ran")
            .setContentText(DateFormat.getDateTimeInstance().format(Date()))
            .build()
        NotificationManagerCompat.from(context).notify(ID, notification)
    }

    companion object {
        const val ID = 1
    }
}
