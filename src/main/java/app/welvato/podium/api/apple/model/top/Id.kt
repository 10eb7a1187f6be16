/*
 * Serializable model pairing a text label with optional IdAttribute data; a missing attributes key
 * decodes as null.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class Id(
    val label: String,
    val attributes: IdAttribute? = null
)
