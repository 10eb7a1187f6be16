package app.welvato.podium.api.db.model

/**
 * Row of table `listItem`. [contentId] is a podcast origin when [isPodcast], else an episode id;
 * [position] counts from 0 within the list.
 */
data class ListItemModel(
    val id: Int,
    val listId: Int,
    val contentId: String,
    val isPodcast: Boolean,
    val position: Int,
)
