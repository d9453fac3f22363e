/*
 * SAX callbacks fill one FontTemplate from XML. A <template> element creates it with an empty font
 * list. Text in later elements is routed by the latest tag name into the scalar fields, into a new
 * TemplateFontInfo for each <font>, or into the four-number innerBox. Any parse error is printed
 * and that value is left out.
 */
package app.model.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TemplateHandler extends DefaultHandler {
	/**
	 * Null until a <template> element opens; a second <template> replaces the first, and
	 * getTemplate returns null for a document without one.
	 */
	public FontTemplate template;
	public String currentTag = null;

	public FontTemplate getTemplate() {
		return template;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		try {
			if (currentTag != null) {
				String word = new String(ch, start, length);

				if (currentTag.equals("type")) {
					template.type = Integer.parseInt(word);
				} else if (currentTag.equals("layout_type")) {
					template.layoutType = Integer.parseInt(word);
				} else if (currentTag.equals("font_count")) {
					template.fontCount = Integer.parseInt(word);
				}else if (currentTag.equals("font")) {
					TemplateFontInfo font = new TemplateFontInfo();
					// The pipe is escaped because split takes a regex. A five-field value such as
					// "1|2|3|0|24.5" fills fontId through size and leaves x to angle at 0. A bad
					// field throws before add, so that font is dropped.
					String[] arr = word.split("\\|");

					font.fontId = Integer.parseInt(arr[0]);
					font.color = Integer.parseInt(arr[1]);
					font.alpha = Integer.parseInt(arr[2]);
					font.style = Integer.parseInt(arr[3]);
					font.size = Float.parseFloat(arr[4]);
					// An exercise template goes on with where the character sits: |x|y|width|height|angle.
					if (arr.length > 9) {
						font.x = Integer.parseInt(arr[5]);
						font.y = Integer.parseInt(arr[6]);
						font.width = Integer.parseInt(arr[7]);
						font.height = Integer.parseInt(arr[8]);
						font.angle = Float.parseFloat(arr[9]);
					}

					template.fonts.add(font);
				} else if (currentTag.equals("innerbox")) {
					String[] arr = word.split("\\|");

					// Four pipe-separated integers are expected: "10|20|300|400" gives
					// {10,20,300,400}, while with only two, the error is printed and innerBox
					// stays {10,20,0,0}.
					template.innerBox = new int[4];

					template.innerBox[0] = Integer.parseInt(arr[0]);
					template.innerBox[1] = Integer.parseInt(arr[1]);
					template.innerBox[2] = Integer.parseInt(arr[2]);
					template.innerBox[3] = Integer.parseInt(arr[3]);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Clearing here keeps whitespace between elements from reaching characters.
		currentTag = null;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// A parser that does not process namespaces gives the name as qName only.
		String tag = localName.isEmpty() ? qName : localName;
		if (tag.equals("template")) {
			template = new FontTemplate();
			template.fonts = new ArrayList<TemplateFontInfo>();
		}
		currentTag = tag;
	}
}
