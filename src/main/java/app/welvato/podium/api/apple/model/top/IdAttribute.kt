/*
 * Holds one string, read from and written to the JSON key "im:id" as imId.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IdAttribute(
    @SerialName("im:id")
    val imId: String
)
