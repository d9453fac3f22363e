package com.prinerex.personalfont;

public class FontFileUtils {
    private static final FontFileUtils INSTANCE = new FontFileUtils();

    public static FontFileUtils getInstance() {
        return INSTANCE;
    }
}
