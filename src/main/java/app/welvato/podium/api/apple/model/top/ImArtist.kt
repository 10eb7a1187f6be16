/*
 * Serializable label with optional ImArtistAttributes; a missing attributes key decodes as null.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class ImArtist(
    val label: String,
    val attributes: ImArtistAttributes? = null
)
