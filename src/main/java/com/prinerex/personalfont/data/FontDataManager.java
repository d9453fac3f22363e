package com.prinerex.personalfont.data;

import android.os.Environment;

import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.personalfont.Font;
import com.prinerex.personalfont.db.PersonalFontDbManager;

import java.io.File;
import java.util.ArrayList;

/**
 * The fonts of the font library downloaded to this device: their records (PersonalFontDbManager)
 * and their files in the personal font directory's fonts folder.
 */
public class FontDataManager {
    private static final FontDataManager INSTANCE = new FontDataManager();

    public static FontDataManager getInstance() {
        return INSTANCE;
    }

    public ArrayList<Font> getFonts() {
        return PersonalFontDbManager.getInstance().getFonts();
    }

    /** Deletes the font's file and its preview picture. */
    public void removeFont(int fontId) {
        Font font = PersonalFontDbManager.getInstance().queryFont(fontId);
        if (font == null) return;
        File dir = new File(Environment.getExternalStorageDirectory(),
                CurrentUserInfoContainer.getInstance().getPersonalFontDirectory() + "/fonts");
        if (font.fileName != null) new File(dir, font.fileName).delete();
        if (font.picFileName != null) new File(dir, font.picFileName).delete();
    }

    /** Forgets the font's record. */
    public void removeFontInfo(int fontId) {
        PersonalFontDbManager.getInstance().removeFont(fontId);
    }
}
