package com.prinerex.personalfont;

public class CharacterCache {
    private static final CharacterCache INSTANCE = new CharacterCache();

    public static CharacterCache getInstance() {
        return INSTANCE;
    }
}
