package com.prinerex.personalfont;

import font.practice.PersonalFontStore;

/**
 * The folder of the exercise book's files for one font of the font library: the user's folder of
 * that font, which the exercise writing screen reads.
 */
public class FontDirectories {

    public static String getRootDirectory(int fontId) {
        return PersonalFontStore.getUserFontDir(String.valueOf(fontId));
    }
}
