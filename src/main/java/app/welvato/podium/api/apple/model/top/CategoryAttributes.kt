package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The genre of a chart entry: its numeric id under "im:id", its name as term and label.
 */
@Serializable
data class CategoryAttributes(
    @SerialName("im:id")
    val imId: String,
    val term: String,
    val scheme: String,
    val label: String,
)
