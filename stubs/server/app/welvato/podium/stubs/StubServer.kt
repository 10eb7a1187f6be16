// Stand-in for the outside servers the app talks to: Apple's podcast directory (search, lookup and
// the top-podcasts charts), the podcasts' feed hosts, and their audio and artwork hosts. It listens
// on a free loopback port, holds a few podcasts of its own and answers from them: searches match
// the term against titles and authors, charts rank the podcasts of a country (and genre) by
// popularity, feeds are RSS 2.0 with iTunes tags, audio is short PCM WAV, artwork a solid PNG.
package app.welvato.podium.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO
import kotlin.math.sin

class StubServer private constructor(private val server: HttpServer) {

    class Episode(val guid: String, val title: String, val pubDate: Long)

    class Podcast(
        val id: Long,
        val title: String,
        val author: String,
        val genreId: Int,
        val genre: String,
        val countries: Set<String>,
        val popularity: Int,
        val color: Int,
        val language: String,
        val episodes: MutableList<Episode>,
    )

    val baseUrl = "http://127.0.0.1:${server.address.port}"

    val podcasts = listOf(
        podcast(1001, "Loopback Radio", "Ada Host", 1318, "Technology", setOf("us", "gb", "de"), 90, 0x1E88E5, "en"),
        podcast(1002, "Tech Talk Weekly", "Ben Byte", 1318, "Technology", setOf("us"), 70, 0x43A047, "en"),
        podcast(1003, "Garden Notes", "Rosa Field", 1533, "Science", setOf("us", "gb"), 50, 0xFDD835, "en"),
        podcast(1004, "Küchengeflüster", "Marta Salz", 1306, "Food", setOf("de"), 80, 0xE53935, "de"),
    )

    fun feedUrl(podcast: Podcast) = "$baseUrl/feed/${podcast.id}.xml"

    /** Points the app's Apple client (ApplePodcastClient) at this server. */
    fun useAsAppleApi() {
        System.setProperty(APPLE_BASE_URL, baseUrl)
    }

    /** Publishes a new episode, dated now, at the top of the podcast's feed; returns its guid. */
    fun addEpisode(podcastId: Long, title: String): String {
        val podcast = podcasts.first { it.id == podcastId }
        val guid = "$podcastId-${podcast.episodes.size + 1}"
        podcast.episodes.add(0, Episode(guid, title, Instant.now().epochSecond))
        return guid
    }

    fun stop() {
        System.clearProperty(APPLE_BASE_URL)
        server.stop(0)
    }

    private fun podcast(
        id: Long, title: String, author: String, genreId: Int, genre: String,
        countries: Set<String>, popularity: Int, color: Int, language: String,
    ) = Podcast(
        id, title, author, genreId, genre, countries, popularity, color, language,
        // two weekly episodes from 2024-01-01, the newest first
        (2 downTo 1).map { Episode("$id-$it", "$title #$it", 1704067200L + (it - 1) * 604800L) }.toCollection(CopyOnWriteArrayList()),
    )

    private fun handle(exchange: HttpExchange) = exchange.use {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val chart = Regex("/(\\w\\w)/rss/toppodcasts/limit=(\\d+)(/genre=(\\d+))?.*/json").matchEntire(path)
        when {
            // Apple's search returns at most 200 results whatever limit is asked for, but this
            // stub takes any limit as given. Its default of 50 is the same as Apple's.
            path == "/search" -> json(exchange, results(search(query["term"].orEmpty(), query["country"] ?: "us")
                .take(query["limit"]?.toIntOrNull() ?: 50)))
            path == "/lookup" -> json(exchange, results(query["id"].orEmpty().split(",")
                .mapNotNull { id -> podcasts.find { it.id.toString() == id.trim() } }))
            chart != null -> json(exchange, chart(chart.groupValues[1].lowercase(), chart.groupValues[4].toIntOrNull(),
                chart.groupValues[2].toInt()))
            path.startsWith("/feed/") -> byId(path)?.let { feed(exchange, it) } ?: send(exchange, 404, "text/plain", byteArrayOf())
            path.startsWith("/audio/") && podcasts.any { p -> p.episodes.any { path == "/audio/${it.guid}.wav" } } ->
                send(exchange, 200, "audio/wav", WAV)
            path.startsWith("/art/") -> byId(path)?.let { send(exchange, 200, "image/png", png(it.color)) }
                ?: send(exchange, 404, "text/plain", byteArrayOf())
            else -> send(exchange, 404, "text/plain", byteArrayOf())
        }
    }

    private fun byId(path: String) = podcasts.find { it.id.toString() == path.substringAfterLast("/").substringBefore(".") }

    /** Podcasts of the country whose title or author holds every word of the term, title matches first. */
    private fun search(term: String, country: String): List<Podcast> {
        val words = term.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return emptyList()
        return podcasts
            .filter { country.lowercase() in it.countries }
            .filter { p -> words.all { "${p.title} ${p.author}".lowercase().contains(it) } }
            .sortedWith(compareBy<Podcast> { p -> words.count { !p.title.lowercase().contains(it) } }
                .thenByDescending { it.popularity })
    }

    /**
     * Apple's result objects carry more fields than these, such as trackCount, genreIds and the
     * smaller artwork sizes.
     */
    private fun results(found: List<Podcast>) = buildJsonObject {
        put("resultCount", found.size)
        put("results", JsonArray(found.map { p ->
            buildJsonObject {
                put("wrapperType", "track"); put("kind", "podcast")
                put("collectionId", p.id); put("trackId", p.id)
                put("collectionName", p.title); put("trackName", p.title); put("artistName", p.author)
                put("feedUrl", feedUrl(p))
                put("artworkUrl100", "$baseUrl/art/${p.id}.png"); put("artworkUrl600", "$baseUrl/art/${p.id}.png")
                put("collectionViewUrl", "$baseUrl/podcast/${p.id}")
                put("primaryGenreName", p.genre)
                put("releaseDate", Instant.ofEpochSecond(p.episodes.first().pubDate).toString())
            }
        }))
    }

    /** The chart of a country, of one genre or all, by popularity. */
    private fun chart(country: String, genreId: Int?, limit: Int): JsonObject {
        val ranked = podcasts
            .filter { country in it.countries && (genreId == null || it.genreId == genreId) }
            .sortedByDescending { it.popularity }
            .take(limit)
        fun label(text: String) = buildJsonObject { put("label", text) }
        return buildJsonObject {
            put("feed", buildJsonObject {
                put("author", buildJsonObject { put("name", label("Stub Store")); put("uri", label(baseUrl)) })
                put("entry", JsonArray(ranked.map { p ->
                    val released = Instant.ofEpochSecond(p.episodes.first().pubDate).toString()
                    buildJsonObject {
                        put("im:name", label(p.title))
                        put("im:image", JsonArray(listOf(55, 170).map { h ->
                            buildJsonObject {
                                put("label", "$baseUrl/art/${p.id}.png")
                                put("attributes", buildJsonObject { put("height", "$h") })
                            }
                        }))
                        put("summary", label("${p.title} by ${p.author}"))
                        put("im:price", buildJsonObject {
                            put("label", "Get")
                            put("attributes", buildJsonObject { put("amount", "0"); put("currency", "USD") })
                        })
                        put("im:contentType", buildJsonObject {
                            put("attributes", buildJsonObject { put("term", "Podcast"); put("label", "Podcast") })
                        })
                        put("title", label("${p.title} - ${p.author}"))
                        put("id", buildJsonObject {
                            put("label", "$baseUrl/podcast/${p.id}")
                            put("attributes", buildJsonObject { put("im:id", "${p.id}") })
                        })
                        put("im:artist", label(p.author))
                        put("category", buildJsonObject {
                            put("attributes", buildJsonObject {
                                put("im:id", "${p.genreId}"); put("term", p.genre)
                                put("scheme", "$baseUrl/genre/${p.genreId}"); put("label", p.genre)
                            })
                        })
                        put("im:releaseDate", buildJsonObject {
                            put("label", released)
                            put("attributes", label(released.substringBefore("T")))
                        })
                    }
                }))
                put("updated", label(Instant.now().toString()))
                put("rights", label("Stub Store"))
                put("title", label("Top Podcasts"))
                put("id", label("$baseUrl/$country/rss/toppodcasts/json"))
            })
        }
    }

    /** The podcast's RSS feed; an ETag lets a client that holds the same version get 304. */
    private fun feed(exchange: HttpExchange, p: Podcast) {
        val art = "$baseUrl/art/${p.id}.png"
        val items = p.episodes.joinToString("") { e ->
            """
            <item>
              <guid isPermaLink="false">${e.guid}</guid>
              <title>${escape(e.title)}</title>
              <link>$baseUrl/episode/${e.guid}</link>
              <description>${escape("<p>About ${e.title}</p>")}</description>
              <pubDate>${DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochSecond(e.pubDate).atOffset(ZoneOffset.UTC))}</pubDate>
              <enclosure url="$baseUrl/audio/${e.guid}.wav" type="audio/wav" length="${WAV.size}"/>
              <itunes:duration>00:00:02</itunes:duration>
            </item>"""
        }
        val body = """<?xml version="1.0" encoding="UTF-8"?>
            <rss version="2.0" xmlns:itunes="http://www.itunes.com/dtds/podcast-1.0.dtd">
            <channel>
              <title>${escape(p.title)}</title>
              <link>$baseUrl/podcast/${p.id}</link>
              <description>${escape("${p.title}, a ${p.genre} podcast by ${p.author}.")}</description>
              <language>${p.language}</language>
              <itunes:author>${escape(p.author)}</itunes:author>
              <itunes:image href="$art"/>
              <image><url>$art</url><title>${escape(p.title)}</title><link>$baseUrl/podcast/${p.id}</link></image>$items
            </channel>
            </rss>""".toByteArray()
        val etag = "\"${body.contentHashCode()}\""
        exchange.responseHeaders.add("ETag", etag)
        if (exchange.requestHeaders.getFirst("If-None-Match") == etag) send(exchange, 304, "application/rss+xml", null)
        else send(exchange, 200, "application/rss+xml", body)
    }

    private fun json(exchange: HttpExchange, value: JsonObject) =
        send(exchange, 200, "application/json", value.toString().toByteArray())

    private fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray?) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, if (body == null) -1 else if (body.isEmpty()) -1 else body.size.toLong())
        body?.let { exchange.responseBody.write(it) }
    }

    companion object {
        const val APPLE_BASE_URL = "podium.apple.baseUrl"

        /** Starts a server on a free loopback port. */
        fun start(): StubServer {
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            return StubServer(server).also { stub ->
                server.createContext("/") { stub.handle(it) }
                server.start()
            }
        }

        private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

        /** Two seconds of a 440 Hz tone, 8 kHz 16-bit mono PCM. */
        private val WAV: ByteArray = run {
            val samples = 16000
            val buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
            buffer.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
                .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
                .put("data".toByteArray()).putInt(samples * 2)
            repeat(samples) { buffer.putShort((sin(2 * Math.PI * 440 * it / 8000) * 8000).toInt().toShort()) }
            buffer.array()
        }

        private fun png(rgb: Int): ByteArray {
            val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, rgb)
            return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        }
    }
}
