package app.welvato.podium.manager

import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.utils.rss.buildPodiumRssParser
import app.welvato.podium.utils.rss.toPodcast
import app.welvato.podium.utils.rss.toPodcastEpisode

/** Adds podcasts by their feed URL (the origin): the podcast, its episodes with play states, and a subscription. */
class PodcastManager(val db: AppDatabase) {

    /** Reads the feed at [origin] into a podcast and its episodes without storing them (the add screens' preview). */
    suspend fun fetchPodcast(origin: String): Pair<PodcastModel, List<PodcastEpisodeModel>> {
        var fileSize = 0L
        // fileSize holds whatever the parser reported through the callback by the time
        // getRssChannel returns. It stays 0 if the parser reported nothing.
        val channel = buildPodiumRssParser { fileSize = it }.getRssChannel(origin)
        val podcast = channel.toPodcast(origin, fileSize, null)
        // existing episodes are not new to a fresh subscriber
        return podcast to channel.items.map { it.toPodcastEpisode(podcast, saveCounts = false) }
    }

    /** Stores a fetched podcast and subscribes to it; episodes take the podcast's seed colour. */
    suspend fun addPodcast(podcast: PodcastModel, episodes: List<PodcastEpisodeModel>) {
        // The podcast is stored first. Its episodes, play states and subscription are written
        // after it, keyed by its origin or by the episode ids.
        db.podcasts().insert(podcast)
        // This changes the passed episode objects themselves, before they are inserted, so the
        // stored rows carry the podcast's colour.
        episodes.forEach { it.imageSeedColor = podcast.imageSeedColor }
        db.podcastEpisodes().insertAllAndUpdateNewEpisodesCount(podcast.origin, *episodes.toTypedArray())
        // Each episode gets one play state, created only after the episode rows exist.
        episodes.forEach { db.podcastEpisodePlayStates().initState(it.id) }
        // A new subscription starts with notifications and auto-download off.
        db.podcastSubscriptions().subscribe(podcast.origin, enableNotifications = false, enableAutoDownload = false)
    }

    /** Fetches and stores the podcast at [origin] (OPML import). */
    suspend fun addPodcast(origin: String): PodcastModel =
        fetchPodcast(origin).also { (podcast, episodes) -> addPodcast(podcast, episodes) }.first
}
