package app.welvato.podium.api.apple

import app.welvato.podium.api.apple.route.Lookup
import app.welvato.podium.api.apple.route.Search
import app.welvato.podium.api.apple.route.TopPodcasts
import app.welvato.podium.utils.json
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json

class ApplePodcastClient {
    /**
     * Where the routes send their requests: the system property "podium.apple.baseUrl" points the
     * client at another server (the stand-in server of stubs/), else it is Apple's service.
     */
    val baseUrl: String
        get() = System.getProperty("podium.apple.baseUrl") ?: "https://itunes.apple.com"

    /**
     * Uses the shared json configuration for decoding, and redirects are followed automatically.
     */
    val httpClient = HttpClient {
        followRedirects = true
        install(ContentNegotiation) {
            json(json)
        }
    }

    /**
     * Route objects receive this client and share its single HttpClient.
     */
    val lookup = Lookup(this)
    val search = Search(this)
    val topPodcasts = TopPodcasts(this)
}
