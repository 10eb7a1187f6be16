package app.welvato.podium.ui.route.settings

import app.welvato.podium.api.db.AppDatabase
import kotlinx.coroutines.flow.first

// Removes the first stored episode, if any, of every podcast and blanks its subscription cache
// values.
suspend fun clearPodcastCache(db: AppDatabase) {
  db.podcasts().allSync().forEach { podcast ->
    val episodes = db.podcastEpisodes().all(podcast.origin).first()
    episodes.firstOrNull()?.let { db.podcastEpisodes().delete(it.episode.id) }
    // Cache values are keyed by podcast origin; all three are set empty.
    db.podcastSubscriptions().storeCacheValues(podcast.origin, "", "", "")
  }
}
