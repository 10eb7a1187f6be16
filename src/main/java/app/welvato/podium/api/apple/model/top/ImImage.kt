/*
 * Holds one decoded image entry: its label string plus an attributes object.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class ImImage(
    val label: String,
    val attributes: ImImageAttributes,
)
