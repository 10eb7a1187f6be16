package app.welvato.podium.api.db.model

/**
 * Row of table `list`. [itemCount] and [imageUrls] (the artwork of the first items, one URL a line)
 * are kept in step by the list item DAO whenever items are added or removed.
 */
data class ListModel(
    val id: Int,
    val name: String,
    val description: String,
    val itemCount: Int,
    val imageUrls: String?,
    val createdAt: Long,
    val isSystemList: Boolean,
) {
    val imageUrlList: List<String>
        get() = imageUrls.orEmpty().lines().filter { it.isNotBlank() }

    fun systemList(): SystemLists? =
        if (isSystemList) SystemLists.entries.find { it.id == id } else null
}
