/*
 * Feeds OPML text to OpmlParser.parse as a byte stream and checks the head fields and the feed
 * outlines it returns. A document with a different root element must throw XmlPullParserException.
 */
package app.welvato.podium.api.opml

import app.welvato.podium.api.opml.model.OpmlOutline
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParserException

@RunWith(RobolectricTestRunner::class)
class OpmlParserTest {
    @Test
    fun opmlFileYieldsItsFeedOutlines() {
        val opml = OpmlParser.parse(
            """<?xml version="1.0"?>
            <opml version="2.0">
              <head><title>My podcasts</title></head>
              <body>
                <outline text="Loopback Radio" type="rss" xmlUrl="http://127.0.0.1/feed/1001.xml"/>
                <outline text="Science">
                  <outline title="Garden Notes" type="rss" xmlUrl="http://127.0.0.1/feed/1003.xml"></outline>
                </outline>
              </body>
            </opml>""".byteInputStream()
        )
        assertEquals("My podcasts", opml.head.title)
        assertNull(opml.head.dateCreated)
        // The Science outline has no xmlUrl and is left out, while the feed nested inside it
        // follows the top-level one in a flat list. The name comes from text on one outline and
        // from title on the other.
        assertEquals(
            listOf(
                OpmlOutline("Loopback Radio", "http://127.0.0.1/feed/1001.xml"),
                OpmlOutline("Garden Notes", "http://127.0.0.1/feed/1003.xml"),
            ),
            opml.body.outlines,
        )
    }

    @Test(expected = XmlPullParserException::class)
    fun anotherXmlFileIsRejected() {
        OpmlParser.parse("<rss><channel><title>x</title></channel></rss>".byteInputStream())
    }
}
