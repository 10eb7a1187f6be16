package app.welvato.podium.api.opml

import android.util.Xml
import app.welvato.podium.api.opml.model.Opml
import app.welvato.podium.api.opml.model.OpmlBody
import app.welvato.podium.api.opml.model.OpmlHead
import app.welvato.podium.api.opml.model.OpmlOutline
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.InputStream

object OpmlParser {
    /**
     * Reads an OPML file. Nested outlines are flattened; an outline that holds others is a folder
     * and is not listed itself. Throws XmlPullParserException when the input is not OPML.
     */
    fun parse(input: InputStream): Opml {
        val parser = Xml.newPullParser()
        parser.setInput(input, null)
        var title = ""
        var dateCreated: String? = null
        var root: String? = null
        val outlines = mutableListOf<OpmlOutline>()
        // The outline last opened, until a child shows it to be a folder or it closes
        var open: OpmlOutline? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.END_TAG && parser.name == "outline") {
                open?.let { outlines.add(it) }
                open = null
            }
            if (parser.eventType != XmlPullParser.START_TAG) continue
            if (root == null) root = parser.name
            when (parser.name) {
                "title" -> title = parser.nextText().trim()
                "dateCreated" -> dateCreated = parser.nextText().trim()
                "outline" -> {
                    val xmlUrl = parser.getAttributeValue(null, "xmlUrl")
                    open = OpmlOutline(
                        text = parser.getAttributeValue(null, "text")
                            ?: parser.getAttributeValue(null, "title") ?: xmlUrl ?: "",
                        xmlUrl = xmlUrl,
                    )
                }
            }
        }
        if (root != "opml") throw XmlPullParserException("Not an OPML file: root element is $root")
        return Opml(OpmlHead(title, dateCreated), OpmlBody(outlines))
    }
}
