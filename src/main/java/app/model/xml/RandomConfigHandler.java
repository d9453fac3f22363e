/*
 * SAX callbacks build a RandomConfig from XML. startDocument creates the config with an empty
 * list, each <random> element opens a new RandomItem, text inside its child elements is parsed
 * into the matching field, and the closing </random> appends the item. currentTag routes text to a
 * field and is cleared on every closing tag.
 */
package app.model.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RandomConfigHandler extends DefaultHandler {
    /**
     * Item being filled between <random> and </random>; a later <random> replaces it.
     */
    public RandomItem currentItem;
    public RandomConfig config;
    /**
     * Name of the most recently opened element, or null once any element closes.
     */
    public String currentTag = null;

    public RandomConfig getConfig() {
        return config;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        try {
            // Text that comes after a closing tag, such as whitespace between elements, arrives
            // with currentTag null and is skipped.
            if (currentTag != null) {
                String word = new String(ch, start, length);

                // Each known child tag sets one RandomItem field; any other name, including
                // "random" itself, falls through and its text is ignored.
                if (currentTag.equals("scale")) {
                    currentItem.scale = Float.parseFloat(word);
                } else if (currentTag.equals("angle")) {
                    currentItem.angle = Float.parseFloat(word);
                } else if (currentTag.equals("offsetX")) {
                    currentItem.offsetX = Float.parseFloat(word);
                } else if (currentTag.equals("offsetY")) {
                    currentItem.offsetY = Float.parseFloat(word);
                }
                else if (currentTag.equals("middleId")) {
                    currentItem.middleId = Integer.parseInt(word);
                } else if (currentTag.equals("middleColor")) {
                    currentItem.middleColor = word;
                } else if (currentTag.equals("middleAlpha")) {
                    currentItem.middleAlpha = Integer.parseInt(word);
                } else if (currentTag.equals("middleScale")) {
                    currentItem.middleScale = Float.parseFloat(word);
                } else if (currentTag.equals("middleAngle")) {
                    currentItem.middleAngle = Float.parseFloat(word);
                } else if (currentTag.equals("middleOffsetX")) {
                    currentItem.middleOffsetX = Float.parseFloat(word);
                } else if (currentTag.equals("middleOffsetY")) {
                    currentItem.middleOffsetY = Float.parseFloat(word);
                }
                else if (currentTag.equals("lineId")) {
                    currentItem.lineId = Integer.parseInt(word);
                } else if (currentTag.equals("lineColor")) {
                    currentItem.lineColor = word;
                }else if (currentTag.equals("lineWidthId")) {
                    currentItem.lineWidthId = Integer.parseInt(word);
                } else if (currentTag.equals("lineScale")) {
                    currentItem.lineScale = Float.parseFloat(word);
                } else if (currentTag.equals("lineAngle")) {
                    currentItem.lineAngle = Float.parseFloat(word);
                } else if (currentTag.equals("lineOffsetX")) {
                    currentItem.lineOffsetX = Float.parseFloat(word);
                } else if (currentTag.equals("lineOffsetY")) {
                    currentItem.lineOffsetY = Float.parseFloat(word);
                }
            }

        } catch (Exception e) {
            // A malformed number, or a known tag met outside <random> while currentItem is null,
            // lands here; the error is printed, the field keeps its value and parsing goes on.
            e.printStackTrace();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // A parser that does not process namespaces, which is what SAXParserFactory gives by
        // default, reports the name in qName only.
        if ((localName.isEmpty() ? qName : localName).equals("random")) {
            config.items.add(currentItem);
            currentItem = null;
        }

        currentTag = null;
    }

    @Override
    public void startDocument() throws SAXException {
        // The config is recreated for each document, so a second parse through the same handler
        // replaces the earlier result.
        config = new RandomConfig();
        config.items = new ArrayList<RandomItem>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String name = localName.isEmpty() ? qName : localName;
        if (name.equals("random")) {
            currentItem = new RandomItem();
            // index is the number of items already added, so the first <random> gets 0, the second
            // 1, and so on.
            currentItem.index = config.items.size();
        }
        currentTag = name;
    }

}
