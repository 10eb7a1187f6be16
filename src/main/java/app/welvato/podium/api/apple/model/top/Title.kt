/*
 * Serializable single-field type holding one label string, kept separate from Summary despite
 * identical shape.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class Title(
    val label: String,
)
