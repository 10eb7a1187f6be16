/*
 * Serializable wrapper that decodes an object with a single label string field.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class Updated(
    val label: String,
)
