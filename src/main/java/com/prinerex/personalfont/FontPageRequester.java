package com.prinerex.personalfont;

public class FontPageRequester {
    private static final FontPageRequester INSTANCE = new FontPageRequester();

    public static FontPageRequester getInstance() {
        return INSTANCE;
    }
}
