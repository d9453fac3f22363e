package com.prinerex.personalfont;

public class StyleListLoader {
    private static final StyleListLoader INSTANCE = new StyleListLoader();

    public static StyleListLoader getInstance() {
        return INSTANCE;
    }
}
