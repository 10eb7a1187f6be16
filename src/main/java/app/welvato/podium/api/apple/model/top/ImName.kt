/*
 * Holds a name as a single label string, decoded by kotlinx.serialization.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class ImName(
    val label: String,
)
