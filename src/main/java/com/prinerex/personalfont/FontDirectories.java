package com.prinerex.personalfont;

import android.os.Environment;

import com.prinerex.old.CurrentUserInfoContainer;

/**
 * The folder of the exercise book's files for one font of the font library.
 */
public class FontDirectories {

    public static String getRootDirectory(int fontId) {
        return Environment.getExternalStorageDirectory().getPath() + "/"
                + CurrentUserInfoContainer.getInstance().getPersonalFontDirectory() + "exercise/" + fontId;
    }
}
