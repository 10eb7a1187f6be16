/*
 * Serializable wrapper whose only field is a non-null label string, read from the key "label".
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class Summary(
    val label: String,
)
