/*
 * Parses the file at path with a fresh SAX parser and RandomConfigHandler, returning the built
 * RandomConfig, or null after printing any I/O or parse error.
 */
package app.model.xml;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class RandomConfigParser {

    public static RandomConfig parse(String path) {
        try (InputStream inputStream = new FileInputStream(path)) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            RandomConfigHandler handler = new RandomConfigHandler();
            parser.parse(inputStream, handler);
            inputStream.close();
            return handler.getConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
