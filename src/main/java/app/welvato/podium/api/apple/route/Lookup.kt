package app.welvato.podium.api.apple.route

import app.welvato.podium.api.apple.ApplePodcastClient
import app.welvato.podium.api.apple.model.top.LookupResponse
import app.welvato.podium.utils.json
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText

/**
 * Turns an Apple id, as in the itunes-lookup: fetch URLs of Search and TopPodcasts, into a feed
 * URL.
 */
class Lookup(private val client: ApplePodcastClient) {
    /**
     * The RSS feed URL of the podcast with Apple id [id]. Apple answers as text/javascript, so the
     * text is decoded here rather than through content negotiation.
     */
    suspend fun getRssFeedUrl(id: String): String {
        val body = client.httpClient.get("${client.baseUrl}/lookup") {
            // A non-2xx status throws before the body is read.
            expectSuccess = true
            parameter("id", id)
            parameter("entity", "podcast")
        }.bodyAsText()
        // Only the first result counts; an empty result or a missing feedUrl throws
        // NoSuchElementException.
        return json.decodeFromString<LookupResponse>(body).results.firstOrNull()?.feedUrl
            ?: throw NoSuchElementException("No podcast feed for id $id")
    }
}
