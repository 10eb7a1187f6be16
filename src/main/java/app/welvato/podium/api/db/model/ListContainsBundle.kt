package app.welvato.podium.api.db.model

/**
 * A list and whether it holds a given piece of content (the rows of the save-to-list sheet).
 */
data class ListContainsBundle(
    val list: ListModel,
    val contains: Boolean,
)
