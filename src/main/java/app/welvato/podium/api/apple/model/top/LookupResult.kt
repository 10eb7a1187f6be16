/*
 * Serializable lookup result carrying only a feed URL, which decoding requires.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class LookupResult(
    val feedUrl: String
)
