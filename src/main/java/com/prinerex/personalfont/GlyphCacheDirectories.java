package com.prinerex.personalfont;

import font.practice.CharacterInfo;

/**
 * Where the exercise book keeps the images it renders from a font, per font id: the outlined
 * (stroke) and the filled glyph of each character of the exercise text. They are the contour and
 * standard pictures that the exercise writing screen shows and scores against (CharacterInfo).
 */
public class GlyphCacheDirectories {

    public static String getStrokeDirectory(int fontId) {
        return CharacterInfo.getContourDir(String.valueOf(fontId));
    }

    public static String getFillDirectory(int fontId) {
        return CharacterInfo.getStandardDir(String.valueOf(fontId));
    }
}
