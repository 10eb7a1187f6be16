/*
 * Holds image attributes, with the height kept as text rather than a number.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class ImImageAttributes(
    val height: String,
)
