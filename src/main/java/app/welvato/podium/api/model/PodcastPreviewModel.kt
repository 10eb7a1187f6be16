package app.welvato.podium.api.model

/**
 * A podcast found in Apple's directory, shown before it is added. [fetchUrl] is the RSS feed URL,
 * or "itunes-lookup:<id>" when the directory gave only the podcast's id.
 */
data class PodcastPreviewModel(
    val imageUrl: String,
    val title: String,
    val author: String,
    val description: String,
    val link: String,
    val fetchUrl: String,
    val languageCode: String,
)
