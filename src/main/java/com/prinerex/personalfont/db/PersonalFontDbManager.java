package com.prinerex.personalfont.db;

public class PersonalFontDbManager {
    private static final PersonalFontDbManager INSTANCE = new PersonalFontDbManager();

    public static PersonalFontDbManager getInstance() {
        return INSTANCE;
    }
}
