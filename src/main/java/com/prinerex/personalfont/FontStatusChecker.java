package com.prinerex.personalfont;

import java.io.File;

/**
 * Tells whether a personal font was already created (its folder holds written characters).
 */
public class FontStatusChecker {

    public static boolean isCreated(String fontId) {
        String[] names = new File(FontFileUtils.getCharImageDir(fontId)).list();
        return names != null && names.length > 0;
    }
}
