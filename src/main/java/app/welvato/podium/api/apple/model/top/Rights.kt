/*
 * Serializable wrapper that holds rights text as a single label string.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class Rights(
    val label: String
)
