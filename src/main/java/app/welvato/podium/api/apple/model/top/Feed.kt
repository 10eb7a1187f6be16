package app.welvato.podium.api.apple.model.top

import kotlinx.serialization.Serializable

/**
 * The chart itself: its entries in rank order, with the feed's own author, title and dates.
 */
@Serializable
data class Feed(
    val author: Author,
    val entry: List<Entry>,
    val updated: Updated,
    val rights: Rights,
    val title: Title,
    val id: Id,
)
