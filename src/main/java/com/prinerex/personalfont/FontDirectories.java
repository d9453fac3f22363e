package com.prinerex.personalfont;

public class FontDirectories {
    private static final FontDirectories INSTANCE = new FontDirectories();

    public static FontDirectories getInstance() {
        return INSTANCE;
    }
}
