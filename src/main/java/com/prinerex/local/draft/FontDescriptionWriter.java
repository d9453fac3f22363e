/*
 * Writes a FontDescription as a single XML element to a file path, creating missing parent folders
 * first. Any write error is thrown to the caller.
 */
package com.prinerex.local.draft;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes a draft font's description as XML: {@code <description name="..." text="..."/>}.
 */
public class FontDescriptionWriter {

    public static void write(FontDescription description, String path) throws Exception {
        File file = new File(path);
        // Without the parent folders, opening the stream would fail for a new draft folder.
        if (file.getParentFile() != null && !file.getParentFile().exists()) file.getParentFile().mkdirs();
        // The stream truncates an existing file, and try-with-resources closes it even if
        // serializing throws.
        try (OutputStream out = new FileOutputStream(file)) {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "description");
            // A null field is left out as an attribute instead of being written empty.
            if (description.name != null) serializer.attribute(null, "name", description.name);
            if (description.description != null) serializer.attribute(null, "text", description.description);
            serializer.endTag(null, "description");
            serializer.endDocument();
        }
    }
}
