package app.welvato.podium.utils.rss

import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.db.model.PodcastModel
import com.prof18.rssparser.model.RssChannel
import com.prof18.rssparser.model.RssItem
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The podcast of the feed at [origin]. [fileSize] is the feed's size in bytes, as the parser of
 * buildPodiumRssParser reports it. What the user set on [oldPodcast] (title override, skips) and
 * its artwork colour are kept.
 */
fun RssChannel.toPodcast(origin: String, fileSize: Long, oldPodcast: PodcastModel?) = PodcastModel(
    origin = origin,
    link = link ?: "",
    title = title ?: origin,
    description = description ?: "",
    author = itunesChannelData?.author ?: "",
    imageUrl = itunesChannelData?.image ?: image?.url ?: "",
    imageSeedColor = oldPodcast?.imageSeedColor ?: 0,
    languageCode = language ?: "",
    fileSize = fileSize,
    overrideTitle = oldPodcast?.overrideTitle ?: "",
    skipBeginning = oldPodcast?.skipBeginning ?: 0,
    skipEnding = oldPodcast?.skipEnding ?: 0,
)

/**
 * The episode of this feed item, with the id "origin:guid", the publication date in epoch seconds
 * and the duration in seconds. With [saveCounts] it counts as new for the podcast.
 */
fun RssItem.toPodcastEpisode(podcast: PodcastModel, saveCounts: Boolean): PodcastEpisodeModel {
    // Without a guid, the audio URL serves as one, so the id stays the same on each update of the
    // feed.
    val guid = guid ?: audio ?: ""
    return PodcastEpisodeModel(
        id = "${podcast.origin}:$guid",
        guid = guid,
        origin = podcast.origin,
        link = link ?: "",
        title = title ?: "",
        description = description ?: "",
        imageUrl = itunesItemData?.image ?: podcast.imageUrl,
        author = itunesItemData?.author ?: author ?: podcast.author,
        pubDate = pubDate?.let { parsePubDate(it) } ?: 0L,
        duration = itunesItemData?.duration?.let { parseDuration(it) } ?: 0,
        audioUrl = audio ?: "",
        podcastTitle = podcast.title,
        imageSeedColor = podcast.imageSeedColor,
        new = saveCounts,
    )
}

/**
 * An RFC 822 date ("Mon, 01 Jan 2024 10:00:00 GMT", "+0100" or "EST") in epoch seconds; null when
 * it is not one.
 */
private fun parsePubDate(text: String): Long? = try {
    // Locale.US makes English day and month names parse on any device locale; milliseconds are
    // divided down to seconds.
    SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US).parse(text.trim())?.time?.div(1000)
} catch (e: java.text.ParseException) {
    null
}

/**
 * "1:02:03", "02:03" or a plain number of seconds, in seconds; 0 when it is none of these.
 */
private fun parseDuration(text: String): Int =
    text.trim().split(":").fold(0) { seconds, part -> seconds * 60 + (part.toDoubleOrNull()?.toInt() ?: return 0) }
