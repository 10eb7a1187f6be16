// Stand-in for the RSS-Parser library's parser (com.prof18.rssparser), which the registries here
// do not serve: it fetches a feed with the OkHttp call factory it is given and reads RSS 2.0 with
// the iTunes podcast tags. Only the members the app calls.
package com.prof18.rssparser

import android.util.Xml
import com.prof18.rssparser.model.ItunesChannelData
import com.prof18.rssparser.model.ItunesItemData
import com.prof18.rssparser.model.RssChannel
import com.prof18.rssparser.model.RssImage
import com.prof18.rssparser.model.RssItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser
import java.io.IOException
import java.io.InputStream

private const val ITUNES = "http://www.itunes.com/dtds/podcast-1.0.dtd"

/**
 * Unlike the library's parser, which also reads item content, categories and more, this stub keeps
 * only titles, links, descriptions, language, guid, dates, authors, images, the enclosure URL and
 * the iTunes duration. It drops every element outside the RSS and iTunes namespaces.
 */
class RssParser(private val callFactory: Call.Factory = OkHttpClient()) {

    suspend fun getRssChannel(url: String): RssChannel = withContext(Dispatchers.IO) {
        callFactory.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            parse(response.body.byteStream())
        }
    }

    private fun parse(input: InputStream): RssChannel {
        val parser = Xml.newPullParser()
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true)
        parser.setInput(input, null)
        val channel = HashMap<String, String>()
        val items = mutableListOf<RssItem>()
        var item: HashMap<String, String>? = null
        var inImage = false
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.END_TAG) {
                if (parser.name == "image" && parser.namespace.isEmpty()) inImage = false
                if (parser.name == "item" && item != null) items.add(item.toRssItem())
                if (parser.name == "item") item = null
                continue
            }
            if (parser.eventType != XmlPullParser.START_TAG) continue
            // Elements of other namespaces (atom:link, media:…) are not RSS's own and are skipped
            val name = when (parser.namespace) {
                "" -> parser.name
                ITUNES -> "itunes:" + parser.name
                else -> continue
            }
            val target = item ?: channel
            when (name) {
                "item" -> item = HashMap()
                "image" -> inImage = true
                "url" -> if (inImage) channel["image"] = parser.nextText().trim()
                "itunes:image" -> parser.getAttributeValue(null, "href")?.let { target[name] = it }
                "enclosure" -> parser.getAttributeValue(null, "url")?.let { target[name] = it }
                "title", "link", "description", "language", "guid", "pubDate", "author",
                "itunes:author", "itunes:duration" ->
                    if (!inImage) target[name] = parser.nextText().trim()
            }
        }
        return RssChannel(
            title = channel["title"],
            link = channel["link"],
            description = channel["description"],
            language = channel["language"],
            image = channel["image"]?.let { RssImage(it) },
            itunesChannelData = ItunesChannelData(channel["itunes:author"], channel["itunes:image"]),
            items = items,
        )
    }

    private fun Map<String, String>.toRssItem() = RssItem(
        guid = get("guid"),
        title = get("title"),
        author = get("author"),
        link = get("link"),
        pubDate = get("pubDate"),
        description = get("description"),
        audio = get("enclosure"),
        itunesItemData = ItunesItemData(get("itunes:author"), get("itunes:duration"), get("itunes:image")),
    )
}
