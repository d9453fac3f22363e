/*
 * Opens the file at path and walks its events with an XmlPullParser, turning every item start tag
 * at any depth into a TemplateItem that it appends in order. All other tags are skipped, and
 * try-with-resources closes the stream even when parsing throws.
 */
package app.core.template.parser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 读 template.xml：{@code <template><item mode="0"/>...</template>}。
 */
public class TemplateParser {

    public static TemplateInfo parse(String path) throws Exception {
        TemplateInfo info = new TemplateInfo();
        info.items = new ArrayList<>();
        try (InputStream in = new FileInputStream(path)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    TemplateItem item = new TemplateItem();
                    String mode = parser.getAttributeValue(null, "mode");
                    // A missing mode counts as 0, and spaces are trimmed, so mode=" 2 " gives 2; a
                    // value that is not a number makes parseInt throw out of parse.
                    item.mode = mode == null ? 0 : Integer.parseInt(mode.trim());
                    info.items.add(item);
                }
            }
        }
        return info;
    }
}
