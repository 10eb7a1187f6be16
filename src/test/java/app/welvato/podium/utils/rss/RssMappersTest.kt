/*
 * Tests the mappers toPodcast and toPodcastEpisode on channels that buildPodiumRssParser fetches
 * from the stub feeds, and on hand-built RssItem values. It covers field mapping, the feed size
 * reported through the parser's callback, keeping user-set fields on update, and the accepted date
 * and duration forms.
 */
package app.welvato.podium.utils.rss

import app.welvato.podium.stubs.StubServer
import com.prof18.rssparser.model.ItunesItemData
import com.prof18.rssparser.model.RssItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RssMappersTest {
    private val stub = StubServer.start()

    @After
    fun stop() = stub.stop()

    @Test
    fun feedParsesIntoPodcastAndEpisodes() = runBlocking {
        val origin = stub.feedUrl(stub.podcasts[0])
        var fileSize = 0L
        // The lambda receives the feed's byte size. The assertions below expect it to be set by
        // the time getRssChannel returns.
        val channel = buildPodiumRssParser { fileSize = it }.getRssChannel(origin)
        val podcast = channel.toPodcast(origin, fileSize, null)
        assertEquals("Loopback Radio", podcast.title)
        assertEquals("Ada Host", podcast.author)
        assertEquals("${stub.baseUrl}/art/1001.png", podcast.imageUrl)
        assertEquals("en", podcast.languageCode)
        assertTrue(fileSize > 0)
        assertEquals(fileSize, podcast.fileSize)

        val episodes = channel.items.map { it.toPodcastEpisode(podcast, saveCounts = true) }
        // Each id is the origin and the item guid joined by a colon. The order follows the feed,
        // whose newest episode comes first.
        assertEquals(listOf("$origin:1001-2", "$origin:1001-1"), episodes.map { it.id })
        // Mon, 08 Jan 2024 00:00:00 GMT
        assertEquals(1704672000L, episodes[0].pubDate)
        // The feed's itunes:duration of 00:00:02 becomes 2 seconds.
        assertEquals(2, episodes[0].duration)
        assertEquals("${stub.baseUrl}/audio/1001-2.wav", episodes[0].audioUrl)
        assertEquals("Loopback Radio", episodes[0].podcastTitle)
        assertTrue(episodes.all { it.new })
    }

    @Test
    fun anUpdateKeepsWhatTheUserSet() = runBlocking {
        val origin = stub.feedUrl(stub.podcasts[2])
        val channel = buildPodiumRssParser {}.getRssChannel(origin)
        val old = channel.toPodcast(origin, 0, null)
            .copy(overrideTitle = "Mine", skipBeginning = 10, skipEnding = 5, imageSeedColor = 0x123456)
        val updated = channel.toPodcast(origin, 100, old)
        // The expected value is old with only fileSize replaced, so every field set on old must
        // survive the update.
        assertEquals(old.copy(fileSize = 100), updated)
    }

    @Test
    fun datesInOtherZonesAndDurationsInOtherForms() {
        val podcast = runBlocking {
            buildPodiumRssParser {}.getRssChannel(stub.feedUrl(stub.podcasts[1])).toPodcast("o", 0, null)
        }
        // Positional arguments are guid, title, author, link, pubDate, description, audio and the
        // iTunes data with only the duration set.
        fun episode(pubDate: String?, duration: String?) = RssItem(
            "g", "t", null, null, pubDate, null, "a", ItunesItemData(null, duration, null),
        ).toPodcastEpisode(podcast, saveCounts = false)

        // EST is UTC−5, so midnight there is 1704067200 + 18000 = 1704085200.
        assertEquals(1704085200L, episode("Mon, 1 Jan 2024 00:00:00 EST", "1:02:03").pubDate)
        // +0100 is an hour ahead of UTC: 1704067200 − 3600 = 1704063600.
        assertEquals(1704063600L, episode("Mon, 01 Jan 2024 00:00:00 +0100", null).pubDate)
        // h:mm:ss gives 3600 + 120 + 3 = 3723, mm:ss gives 120 + 3 = 123, and a bare number is
        // taken as seconds.
        assertEquals(3723, episode(null, "1:02:03").duration)
        assertEquals(123, episode(null, "02:03").duration)
        assertEquals(95, episode(null, "95").duration)
        // Text that cannot be parsed gives 0 for duration and pubDate instead of throwing.
        assertEquals(0, episode("yesterday", "long").duration)
        assertEquals(0L, episode("yesterday", null).pubDate)
    }
}
