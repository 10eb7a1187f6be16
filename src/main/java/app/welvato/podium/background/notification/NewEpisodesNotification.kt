package app.welvato.podium.background.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.welvato.podium.R
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.db.model.PodcastModel

/**
 * Tells of the new episodes an update found for one podcast. A tap opens the app on the episode when
 * there is one, else on the podcast: the intent names AppActivity and carries [EXTRA_ORIGIN] and,
 * for one episode, [EXTRA_EPISODE_ID].
 */
class NewEpisodesNotification {

    fun send(context: Context, podcast: PodcastModel, episodes: List<PodcastEpisodeModel>) {
        val intent = Intent().setClassName(context, "app.welvato.podium.AppActivity")
            .putExtra(EXTRA_ORIGIN, podcast.origin)
        episodes.singleOrNull()?.let { intent.putExtra(EXTRA_EPISODE_ID, it.id) }
        val pendingIntent = PendingIntent.getActivity(
            context, podcast.origin.hashCode(), intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setContentTitle(podcast.fetchTitle())
            .setContentText(episodes.joinToString(", ") { it.title })
            .setSubText(context.getString(R.string.notifications_new_podcast_episodes_title))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(podcast.origin.hashCode(), notification)
    }

    companion object {
        const val CHANNEL_ID = "newPodcastEpisodes"
        const val EXTRA_ORIGIN = "origin"
        const val EXTRA_EPISODE_ID = "episodeId"

        /** Registers the channel that this and the debug notifications use; the app does it at start. */
        fun createChannel(context: Context) {
            val channel = NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.notifications_new_podcast_episodes_channel_name))
                .setDescription(context.getString(R.string.notifications_new_podcast_episodes_channel_description))
                .build()
            NotificationManagerCompat.from(context).createNotificationChannel(channel)
        }
    }
}
