/*
 * Serializable container pairing a numeric result count with a list of SearchResult entries.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class SearchResponse(
    val resultCount: Long,
    val results: List<SearchResult>,
)
