/*
 * Holds one required href string, encoded and decoded through kotlinx.serialization.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class ImArtistAttributes(
    val href: String,
)
