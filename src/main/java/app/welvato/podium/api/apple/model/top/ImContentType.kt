/*
 * Wraps an ImContentTypeAttributes under an attributes key, and decoding fails when that key is
 * absent.
 */
package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

@Serializable
data class ImContentType(
    val attributes: ImContentTypeAttributes,
)
