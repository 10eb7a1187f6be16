package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

/**
 * One podcast found by a search. Not every directory entry has a public feed, so feedUrl and the
 * artwork may be missing.
 */
@Serializable
data class SearchResult(
    val collectionId: Long,
    val collectionName: String,
    val artistName: String,
    val feedUrl: String? = null,
    val artworkUrl100: String? = null,
    val artworkUrl600: String? = null,
    val collectionViewUrl: String = "",
)
