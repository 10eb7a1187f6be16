/*
 * Serializable author with name and uri, each decoded as its own type.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class Author(
    val name: Name,
    val uri: Uri,
)
