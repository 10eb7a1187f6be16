package app.welvato.podium.ui

import android.content.Context
import android.content.Intent
import app.welvato.podium.ui.navigation.Home
import app.welvato.podium.ui.navigation.PodiumNavKey

/**
 * Where the app opens when it is started from a notification: the route, an optional detail pane
 * (a podcast, or one of its episodes) and whether the player sheet opens on top.
 */
data class DeepLink(
    val route: PodiumNavKey = Home,
    val detailPaneKey: DetailPaneKey? = null,
    val showMediaPlayerBottomSheet: Boolean = false,
) {
    /** The launcher's intent for the app, carrying this deep link. */
    fun toIntent(context: Context): Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.apply {
        // CLEAR_TOP brings an existing activity forward instead of stacking another one on top.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        when (val key = detailPaneKey) {
            is DetailPaneKey.EpisodeKey -> {
                // An episode link carries both origin and id, which fromIntent reads back as an
                // EpisodeKey.
                putExtra(EXTRA_PODCAST_ORIGIN, key.episodeOrigin)
                putExtra(EXTRA_EPISODE_ID, key.episodeId)
            }

            is DetailPaneKey.PodcastKey -> putExtra(EXTRA_PODCAST_ORIGIN, key.origin)
            else -> {}
        }
        // This is always written, including when it is false.
        putExtra(EXTRA_SHOW_MEDIA_PLAYER, showMediaPlayerBottomSheet)
    }

    companion object {
        /**
         * These keys are shared by toIntent and fromIntent.
         */
        const val EXTRA_PODCAST_ORIGIN = "app.welvato.podium.extra.PODCAST_ORIGIN"
        const val EXTRA_EPISODE_ID = "app.welvato.podium.extra.EPISODE_ID"
        const val EXTRA_SHOW_MEDIA_PLAYER = "app.welvato.podium.extra.SHOW_MEDIA_PLAYER"

        /** The deep link an intent carries, or null for a plain start. */
        fun fromIntent(intent: Intent?): DeepLink? {
            val origin = intent?.getStringExtra(EXTRA_PODCAST_ORIGIN)
            val episodeId = intent?.getStringExtra(EXTRA_EPISODE_ID)
            // A null intent yields false.
            val showMediaPlayer = intent?.getBooleanExtra(EXTRA_SHOW_MEDIA_PLAYER, false) ?: false
            val detailPaneKey = when {
                origin != null && episodeId != null -> DetailPaneKey.EpisodeKey(origin, episodeId)
                // An origin alone means a podcast. An episode id without an origin is ignored.
                origin != null -> DetailPaneKey.PodcastKey(origin)
                else -> null
            }
            // A plain launch returns null, so the app opens normally.
            if (detailPaneKey == null && !showMediaPlayer) return null
            // No extra carries the route, so a restored link always takes the Home default.
            return DeepLink(detailPaneKey = detailPaneKey, showMediaPlayerBottomSheet = showMediaPlayer)
        }
    }
}
