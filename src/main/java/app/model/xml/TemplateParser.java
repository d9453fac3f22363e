/*
 * Two entry points run the same SAX parse with a fresh TemplateHandler, one over a raw Android
 * resource and one over a file. Each returns the resulting FontTemplate, or null after printing
 * any error.
 */
package app.model.xml;

import com.prinerex.FontApplication;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class TemplateParser {

    /**
     * tid is a raw resource id, read through the application instance's Resources.
     */
    public static FontTemplate parseFromResource(int tid) {
        try {
            InputStream inputStream = FontApplication.getInstance().getResources().openRawResource(tid);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            TemplateHandler handler = new TemplateHandler();
            parser.parse(inputStream, handler);
            inputStream.close();
            return handler.getTemplate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static FontTemplate parseFromFile(String path) {
        // try-with-resources closes the file stream whether parsing succeeds or fails.
        try (InputStream inputStream = new FileInputStream(path)) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            TemplateHandler handler = new TemplateHandler();
            parser.parse(inputStream, handler);
            inputStream.close();
            return handler.getTemplate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
