package com.prinerex.personalfont;

public class GlyphCacheDirectories {
    private static final GlyphCacheDirectories INSTANCE = new GlyphCacheDirectories();

    public static GlyphCacheDirectories getInstance() {
        return INSTANCE;
    }
}
