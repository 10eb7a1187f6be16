/*
 * Serializable pair of a label string and its ImPriceAttributes, both required on decode.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class ImPrice(
    val label: String,
    val attributes: ImPriceAttributes,
)
