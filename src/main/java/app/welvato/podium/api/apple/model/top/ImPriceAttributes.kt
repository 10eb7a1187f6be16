/*
 * Holds amount and currency as raw strings, with no parsing or checking here.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class ImPriceAttributes(
    val amount: String,
    val currency: String,
)
