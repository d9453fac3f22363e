package com.prinerex.personalfont.data;

public class FontDataManager {
    private static final FontDataManager INSTANCE = new FontDataManager();

    public static FontDataManager getInstance() {
        return INSTANCE;
    }
}
