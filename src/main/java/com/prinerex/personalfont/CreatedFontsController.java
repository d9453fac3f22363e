package com.prinerex.personalfont;

public class CreatedFontsController {
    private static final CreatedFontsController INSTANCE = new CreatedFontsController();

    public static CreatedFontsController getInstance() {
        return INSTANCE;
    }
}
