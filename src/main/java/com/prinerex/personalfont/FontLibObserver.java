package com.prinerex.personalfont;

import java.util.ArrayList;

/**
 * Told when the list of fonts of the library changed.
 */
public abstract class FontLibObserver {
    public void onFontsLoaded(boolean isRefresh, ArrayList<Font> fonts) {
    }
}
