/*
 * Streams the XML file at path and builds a FontDescription from the name and text attributes of
 * each description start tag; a later tag replaces an earlier one, so the last one wins. The
 * result goes to callback only after the stream is closed.
 */
package app.font.description;

import android.util.Xml;

import com.prinerex.local.draft.FontDescription;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads what FontDescriptionWriter writes: {@code <description name="..." text="..."/>}.
 */
public class FontDescriptionParser {

    public static void parse(ParseCallback callback, String path) throws Exception {
        FontDescription description = null;
        try (InputStream in = new FileInputStream(path)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "description".equals(parser.getName())) {
                    description = new FontDescription();
                    description.name = parser.getAttributeValue(null, "name");
                    description.description = parser.getAttributeValue(null, "text");
                }
            }
        }
        // With no description tag the callback gets null; a read or parse error throws before the
        // callback is reached.
        if (callback != null) callback.onParsed(description);
    }
}
