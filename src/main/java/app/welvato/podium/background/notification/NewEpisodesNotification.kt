package app.welvato.podium.background.notification

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.welvato.podium.R
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.ui.DeepLink
import app.welvato.podium.ui.DetailPaneKey

/**
 * Tells of the new episodes an update found for one podcast. A tap opens the app ([DeepLink]) on the
 * episode when there is one, else on the podcast.
 */
class NewEpisodesNotification {

    fun send(context: Context, podcast: PodcastModel, episodes: List<PodcastEpisodeModel>) {
        val episode = episodes.singleOrNull()
        val key = if (episode != null) DetailPaneKey.EpisodeKey(podcast.origin, episode.id) else DetailPaneKey.PodcastKey(podcast.origin)
        val pendingIntent = PendingIntent.getActivity(
            context, podcast.origin.hashCode(), DeepLink(detailPaneKey = key).toIntent(context),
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
