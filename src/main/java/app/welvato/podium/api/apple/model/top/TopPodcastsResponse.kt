/*
 * Top-level kotlinx.serialization model for this response, whose only decoded field is a Feed
 * object.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class TopPodcastsResponse(
    val feed: Feed,
)
