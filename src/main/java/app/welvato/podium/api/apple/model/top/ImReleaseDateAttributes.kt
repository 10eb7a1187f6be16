package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

/**
 * The release date written for people, e.g. "January 1, 2024".
 */
@Serializable
data class ImReleaseDateAttributes(
    val label: String,
)
