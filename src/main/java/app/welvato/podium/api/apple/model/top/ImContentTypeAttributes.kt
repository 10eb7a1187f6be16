/*
 * Carries the required term and label strings nested inside ImContentType's attributes field.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class ImContentTypeAttributes(
    val term: String,
    val label: String,
)
