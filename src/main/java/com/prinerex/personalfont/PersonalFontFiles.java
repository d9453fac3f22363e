package com.prinerex.personalfont;

public class PersonalFontFiles {
    private static final PersonalFontFiles INSTANCE = new PersonalFontFiles();

    public static PersonalFontFiles getInstance() {
        return INSTANCE;
    }
}
