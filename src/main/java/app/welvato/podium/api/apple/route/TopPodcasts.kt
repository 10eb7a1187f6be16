package app.welvato.podium.api.apple.route

import app.welvato.podium.api.apple.ApplePodcastClient
import app.welvato.podium.api.apple.model.top.Entry
import app.welvato.podium.api.apple.model.top.TopPodcastsResponse
import app.welvato.podium.api.model.PodcastPreviewModel
import app.welvato.podium.utils.json
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText

class TopPodcasts(private val client: ApplePodcastClient) {
    /**
     * The chart of the most popular podcasts in the store of [countryCode], of one genre
     * ([genreId], Apple's numeric genre id) or of all when it is null.
     */
    suspend fun getTopPodcasts(
        countryCode: String,
        genreId: Int? = null,
        limit: Int = 100,
    ): List<PodcastPreviewModel> {
        // For example genreId 7 with the default limit gives the path
        // ".../rss/toppodcasts/limit=100/genre=7/json".
        val genre = if (genreId == null) "" else "/genre=$genreId"
        // countryCode is lowercased for the path, so "US" and "us" fetch the same chart.
        val body = client.httpClient.get(
            "${client.baseUrl}/${countryCode.lowercase()}/rss/toppodcasts/limit=$limit$genre/json"
        ) { expectSuccess = true }.bodyAsText()
        // The chart order is kept. Artwork with an unreadable height counts as 0; without
        // attributes the id is the text after the last "/id" of id.label.
        return json.decodeFromString<TopPodcastsResponse>(body).feed.entry.map { it.toPodcastPreview() }
    }
}

/**
 * A chart entry names no feed, only the podcast's id, which Lookup resolves when it is added. The
 * largest of the artwork sizes is shown.
 */
private fun Entry.toPodcastPreview() = PodcastPreviewModel(
    imageUrl = imImage.maxByOrNull { it.attributes.height.toIntOrNull() ?: 0 }?.label ?: "",
    title = imName.label,
    author = imArtist.label,
    description = summary?.label ?: "",
    link = id.label,
    fetchUrl = "itunes-lookup:${id.attributes?.imId ?: id.label.substringAfterLast("/id")}",
    languageCode = "",
)
