package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One podcast of a chart. The "im:" keys contain a colon, so SerialName maps them; id.label is
 * the podcast's directory page and id.attributes its numeric id.
 */
@Serializable
data class Entry(
    @SerialName("im:name")
    val imName: ImName,
    @SerialName("im:image")
    val imImage: List<ImImage>,
    val summary: Summary? = null,
    @SerialName("im:price")
    val imPrice: ImPrice,
    @SerialName("im:contentType")
    val imContentType: ImContentType,
    val rights: Rights? = null,
    val title: Title,
    val id: Id,
    @SerialName("im:artist")
    val imArtist: ImArtist,
    val category: Category,
    @SerialName("im:releaseDate")
    val imReleaseDate: ImReleaseDate,
)
