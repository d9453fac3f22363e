/*
 * Reads a model file into a FontModel with Android's pull parser by visiting every start tag: a
 * model tag sets the values for the whole model, and each char tag appends one ModelChar.
 * Attributes that are absent, empty or not numbers fall back to a default through floatAttr.
 */
package app.font.model.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 读字帖的 model.xml：
 * {@code <model charsCount="" scale="" angle="" offsetX="" offsetY=""><char x="" y="" width="" height=""
 * size="" rotation="" brushType="" brushPressMode="" brushWidth="" brushColor=""/>...</model>}。
 * 文件不存在或读不了时得到一个没有字的模板。
 */
public class ModelXmlParser {

    public static FontModel parse(String path) {
        FontModel model = new FontModel();
        File file = path == null ? null : new File(path);
        // A null path, a missing file or a directory returns the empty model at once, with
        // charsCount 0 and scale 1.
        if (file == null || !file.isFile()) return model;
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) continue;
                // Tags are matched by name only, at any depth, and other tags are skipped; a
                // second model tag overwrites the values set by the first.
                if ("model".equals(parser.getName())) {
                    model.charsCount = intAttr(parser, "charsCount");
                    model.scale = floatAttr(parser, "scale", 1f);
                    model.angle = floatAttr(parser, "angle", 0f);
                    model.offsetX = floatAttr(parser, "offsetX", 0f);
                    model.offsetY = floatAttr(parser, "offsetY", 0f);
                } else if ("char".equals(parser.getName())) {
                    FontModel.ModelChar c = new FontModel.ModelChar();
                    c.x = intAttr(parser, "x");
                    c.y = intAttr(parser, "y");
                    c.width = intAttr(parser, "width");
                    c.height = intAttr(parser, "height");
                    c.size = intAttr(parser, "size");
                    c.rotation = floatAttr(parser, "rotation", 0f);
                    c.brushType = intAttr(parser, "brushType");
                    c.brushPressMode = intAttr(parser, "brushPressMode");
                    c.brushWidth = floatAttr(parser, "brushWidth", 0f);
                    c.brushColor = parser.getAttributeValue(null, "brushColor");
                    model.chars.add(c);
                }
            }
        } catch (Exception e) {
            // A read or parse failure is only printed: the model keeps the chars added before the
            // failure and still gets the count fallback below.
            e.printStackTrace();
        }
        // A missing, zero or negative charsCount falls back to the number of char tags read; no
        // attribute and three chars gives 3.
        if (model.charsCount <= 0) model.charsCount = model.chars.size();
        return model;
    }

    public static FontModel parseFile(String path) {
        return parse(path);
    }

    private static int intAttr(XmlPullParser parser, String name) {
        // The value is parsed as a float and cast, so "12.9" gives 12 and "-1.5" gives -1.
        return (int) floatAttr(parser, name, 0f);
    }

    private static float floatAttr(XmlPullParser parser, String name, float def) {
        String v = parser.getAttributeValue(null, name);
        if (v == null || v.isEmpty()) return def;
        try {
            return Float.parseFloat(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
