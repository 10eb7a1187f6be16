/*
 * Searches Apple's podcast directory through the shared client's HTTP client and base URL. It
 * decodes the JSON text with the app's json instance and turns each result into a
 * PodcastPreviewModel.
 */
package app.welvato.podium.api.apple.route

import app.welvato.podium.api.apple.ApplePodcastClient
import app.welvato.podium.api.apple.model.top.SearchResponse
import app.welvato.podium.api.apple.model.top.SearchResult
import app.welvato.podium.api.model.PodcastPreviewModel
import app.welvato.podium.utils.json
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText

class Search(private val client: ApplePodcastClient) {
    /**
     * Podcasts of the store of [countryCode] that match [term], in Apple's order.
     */
    suspend fun search(term: String, countryCode: String): List<PodcastPreviewModel> {
        // expectSuccess makes a non-2xx answer throw instead of being decoded.
        val body = client.httpClient.get("${client.baseUrl}/search") {
            expectSuccess = true
            parameter("term", term)
            parameter("media", "podcast")
            parameter("entity", "podcast")
            parameter("country", countryCode)
        }.bodyAsText()
        // Results keep Apple's order. A result that lacks both artwork URLs gets an empty
        // imageUrl, and one without a feedUrl gets an itunes-lookup fetch URL built from its
        // collectionId.
        return json.decodeFromString<SearchResponse>(body).results.map { it.toPodcastPreview() }
    }
}

/**
 * A result without a public feed URL is fetched through its id.
 */
private fun SearchResult.toPodcastPreview() = PodcastPreviewModel(
    imageUrl = artworkUrl600 ?: artworkUrl100 ?: "",
    title = collectionName,
    author = artistName,
    description = "",
    link = collectionViewUrl,
    fetchUrl = feedUrl ?: "itunes-lookup:$collectionId",
    languageCode = "",
)
