/*
 * Refreshes one stored podcast from its RSS feed: parses the feed at its origin, saves the rebuilt
 * podcast row, inserts only unseen episodes, gives each a play state, optionally starts automatic
 * downloads, then logs the update. Stored episode ids are read before parsing, and that snapshot
 * decides what counts as new.
 */
package app.welvato.podium.background.work

import android.content.Context
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.manager.DownloadManager
import app.welvato.podium.utils.rss.buildPodiumRssParser
import app.welvato.podium.utils.rss.toPodcast
import app.welvato.podium.utils.rss.toPodcastEpisode

class SingularPodcastUpdateWork(val context: Context, val db: AppDatabase) {

    suspend fun doWork(oldPodcast: PodcastModel) {
        val episodeIds = db.podcastEpisodes().getEpisodeIds(oldPodcast.origin)

        // Filled in by the parser callback during getRssChannel, so it stays 0 if the parser never
        // reports the feed's size.
        var fileSize = 0L
        val rssParser =
            buildPodiumRssParser {
                fileSize = it
            }

        val channel = rssParser.getRssChannel(oldPodcast.origin)

        val newPodcast = channel.toPodcast(oldPodcast.origin, fileSize, oldPodcast)

        db.podcasts().update(newPodcast)

        // An item is new when "origin:guid" is absent from the stored ids, e.g. origin "o" with
        // stored "o:a" skips guid "a" but keeps "b".
        val newEpisodes = channel.items.filter {
            !episodeIds.contains("${newPodcast.origin}:${it.guid}")
        }.map {
            it.toPodcastEpisode(newPodcast, saveCounts = true)
        }

        db.podcastEpisodes().insertAllAndUpdateNewEpisodesCount(newPodcast.origin, *newEpisodes.toTypedArray())

        newEpisodes.forEach {
            db.podcastEpisodePlayStates().initState(it.id)
        }

        // A missing subscription gives null, which skips downloads.
        if (db.podcastSubscriptions().getSync(newPodcast.origin)?.enableAutoDownload == true) {
            newEpisodes.map { it.id }.forEach {
                // A failed download is printed and skipped, so later episodes still download and
                // the update is still logged.
                try {
                    DownloadManager.downloadEpisode(context, db, it, automatic = true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        db.podcastSubscriptions().logUpdate(newPodcast.origin)
    }
}
