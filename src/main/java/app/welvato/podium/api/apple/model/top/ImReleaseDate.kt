/*
 * Serializable pair of a label string and ImReleaseDateAttributes, both required on decode.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class ImReleaseDate(
    val label: String,
    val attributes: ImReleaseDateAttributes,
)
