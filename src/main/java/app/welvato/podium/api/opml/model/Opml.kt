package app.welvato.podium.api.opml.model

/**
 * An OPML file: a head with the list's title and date, and a body with its outlines.
 */
data class Opml(
    val head: OpmlHead,
    val body: OpmlBody,
)

data class OpmlHead(
    val title: String,
    val dateCreated: String?,
)

/**
 * The feed outlines in document order; outlines that only group others are left out.
 */
data class OpmlBody(
    val outlines: List<OpmlOutline>,
)

/**
 * One podcast of the list: its name and the URL of its RSS feed.
 */
data class OpmlOutline(
    val text: String,
    val xmlUrl: String?,
)
