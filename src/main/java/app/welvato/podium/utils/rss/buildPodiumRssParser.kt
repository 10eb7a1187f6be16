package app.welvato.podium.utils.rss

import com.prof18.rssparser.RssParser
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * An RSS parser whose requests report the size of each fetched feed in bytes to [callback]; the
 * update keeps it as the podcast's file size.
 */
fun buildPodiumRssParser(callback: (Long) -> Unit): RssParser {
    val client = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val response = chain.proceed(chain.request())
            val contentType = response.body.contentType()
            // Reading the body consumes it, so a new body is built from the same bytes and content
            // type and handed on.
            val bytes = response.body.bytes()
            callback(bytes.size.toLong())
            response.newBuilder().body(bytes.toResponseBody(contentType)).build()
        }
        .build()
    return RssParser(client)
}
