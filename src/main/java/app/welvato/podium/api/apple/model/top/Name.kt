/*
 * Serializable wrapper that holds a name as a single label string.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class Name(
    val label: String
)
