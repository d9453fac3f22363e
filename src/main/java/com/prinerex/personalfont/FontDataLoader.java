package com.prinerex.personalfont;

public class FontDataLoader {
    private static final FontDataLoader INSTANCE = new FontDataLoader();

    public static FontDataLoader getInstance() {
        return INSTANCE;
    }
}
