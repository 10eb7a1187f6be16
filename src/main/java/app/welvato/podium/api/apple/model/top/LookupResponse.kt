/*
 * Serializable lookup reply holding a result count and its list of results.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class LookupResponse(
    val resultCount: Long,
    val results: List<LookupResult>
)
