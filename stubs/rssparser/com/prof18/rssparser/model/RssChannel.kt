// Stand-in for the RSS channel model of the RSS-Parser library (com.prof18.rssparser), which the
// registries here do not serve. Only the members the app's mappers read.
package com.prof18.rssparser.model

data class RssChannel(
    val title: String?,
    val link: String?,
    val description: String?,
    val language: String?,
    val image: RssImage?,
    val itunesChannelData: ItunesChannelData?,
    val items: List<RssItem>,
)

data class RssImage(val url: String?)

data class ItunesChannelData(val author: String?, val image: String?)

data class RssItem(
    val guid: String?,
    val title: String?,
    val author: String?,
    val link: String?,
    val pubDate: String?,
    val description: String?,
    /** The enclosure's URL */
    val audio: String?,
    val itunesItemData: ItunesItemData?,
)

data class ItunesItemData(val author: String?, val duration: String?, val image: String?)
