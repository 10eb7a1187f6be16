/*
 * Serializable category whose only field holds a CategoryAttributes value.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val attributes: CategoryAttributes,
)
