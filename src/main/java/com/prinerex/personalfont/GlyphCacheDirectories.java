package com.prinerex.personalfont;

/**
 * Where the exercise book keeps the images it renders from a font, per font id: the outlined
 * (stroke) and the filled glyph of each character of the exercise text.
 */
public class GlyphCacheDirectories {

    public static String getStrokeDirectory(int fontId) {
        return FontDirectories.getRootDirectory(fontId) + "/stroke";
    }

    public static String getFillDirectory(int fontId) {
        return FontDirectories.getRootDirectory(fontId) + "/fill";
    }
}
