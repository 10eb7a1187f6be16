/*
 * Robolectric tests of ApplePodcastClient against the stub server set up with useAsAppleApi. They
 * cover search per country store, top charts per country and genre whose entries resolve through
 * lookup, and a lookup that fails. The stub starts with each test instance and is stopped in
 * @After.
 */
package app.welvato.podium.api.apple

import app.welvato.podium.stubs.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApplePodcastClientTest {
    private val stub = StubServer.start().apply { useAsAppleApi() }
    private val client = ApplePodcastClient()

    @After
    fun stop() = stub.stop()

    @Test
    fun searchGivesPreviewsWithFeedUrls() = runBlocking {
        // Search is per country store, and the de store has exactly one match for this term.
        val found = client.search.search(term = "loopback radio", countryCode = "de")
        assertEquals(1, found.size)
        val preview = found.single()
        assertEquals("Loopback Radio", preview.title)
        assertEquals("Ada Host", preview.author)
        // A search preview already carries the direct feed URL of the stub's first podcast.
        assertEquals(stub.feedUrl(stub.podcasts[0]), preview.fetchUrl)
        assertEquals("${stub.baseUrl}/art/1001.png", preview.imageUrl)
        // the store of another country does not hold it
        assertTrue(client.search.search(term = "tech talk", countryCode = "de").isEmpty())
    }

    @Test
    fun topPodcastsPerCountryAndGenreResolveThroughLookup() = runBlocking {
        // The us chart for the given genre id comes back in chart order.
        val technology = client.topPodcasts.getTopPodcasts("us", genreId = 1318)
        assertEquals(listOf("Loopback Radio", "Tech Talk Weekly"), technology.map { it.title })
        // Chart entries carry no feed URL yet: fetchUrl is itunes-lookup: followed by the Apple
        // id, to be resolved later.
        assertEquals("itunes-lookup:1001", technology[0].fetchUrl)
        // Without a genre the whole country chart is returned, and the upper-case DE is accepted.
        assertEquals(listOf("Loopback Radio", "Küchengeflüster"), client.topPodcasts.getTopPodcasts("DE").map { it.title })

        // Stripping the prefix leaves the id that lookup resolves to the second stub podcast's
        // feed URL.
        val id = technology[1].fetchUrl.removePrefix("itunes-lookup:")
        assertEquals(stub.feedUrl(stub.podcasts[1]), client.lookup.getRssFeedUrl(id))
    }

    /**
     * An id the stub does not know makes getRssFeedUrl throw NoSuchElementException.
     */
    @Test(expected = NoSuchElementException::class)
    fun lookupOfAnUnknownIdFails() {
        // runBlocking rethrows the coroutine's exception, so JUnit sees the expected type.
        runBlocking { client.lookup.getRssFeedUrl("999") }
    }
}
