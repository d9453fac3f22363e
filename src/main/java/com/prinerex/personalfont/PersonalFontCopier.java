package com.prinerex.personalfont;

import android.content.res.AssetManager;
import android.os.Environment;

import com.prinerex.FontApplication;
import com.prinerex.old.CurrentUserInfoContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the fonts that ship with the app (assets/personalfont/fonts) into the personal font
 * directory on external storage, where the exercise book and the font library look for them. A
 * file already there is left as it is.
 */
public class PersonalFontCopier {
    private static final String ASSET_DIR = "personalfont/fonts";

    public static void copy() {
        File target = new File(Environment.getExternalStorageDirectory(),
                CurrentUserInfoContainer.getInstance().getPersonalFontDirectory() + "/fonts");
        if (!target.exists() && !target.mkdirs()) return;
        AssetManager assets = FontApplication.getInstance().getAssets();
        try {
            String[] names = assets.list(ASSET_DIR);
            if (names == null) return;
            for (String name : names) {
                File out = new File(target, name);
                if (out.exists()) continue;
                InputStream in = assets.open(ASSET_DIR + "/" + name);
                OutputStream os = new FileOutputStream(out);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
                } finally {
                    in.close();
                    os.close();
                }
            }
        } catch (Exception e) {
            // An unreadable asset leaves the fonts copied so far; the next start tries again.
        }
    }
}
