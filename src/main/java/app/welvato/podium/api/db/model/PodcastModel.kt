package app.welvato.podium.api.db.model

/**
 * Row of table `podcast`, keyed by the feed URL [origin]. The parameter order is the column order
 * that the generated readers pass positionally. [imageSeedColor] is an ARGB colour, 0 while the
 * artwork has not been analysed; [skipBeginning] and [skipEnding] are seconds.
 */
data class PodcastModel(
    val origin: String,
    val link: String,
    val title: String,
    val description: String,
    val author: String,
    val imageUrl: String,
    var imageSeedColor: Int,
    val languageCode: String,
    val fileSize: Long,
    val overrideTitle: String,
    val skipBeginning: Int,
    val skipEnding: Int,
) {
    /**
     * The title the user set for this podcast, or the feed's own title when none is set.
     */
    fun fetchTitle(): String = overrideTitle.ifBlank { title }
}
