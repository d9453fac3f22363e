package com.prinerex.personalfont;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinerex.bean.GRZK_Download_Info;
import com.prinerex.personalfont.db.PersonalFontDbManager;

import java.util.ArrayList;

/**
 * The fonts of the library kept on this device (PersonalFontDbManager), with the screens that watch
 * them: saving a font or its download address, marking one to be downloaded again, and telling the
 * observers when the list was loaded.
 */
public class CreatedFontsController {
    private static final CreatedFontsController INSTANCE = new CreatedFontsController();

    private final ArrayList<FontLibObserver> observers = new ArrayList<FontLibObserver>();
    private final Handler                    main      = new Handler(Looper.getMainLooper());

    public static CreatedFontsController getInstance() {
        return INSTANCE;
    }

    public synchronized void addObserver(FontLibObserver observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public synchronized void removeObserver(FontLibObserver observer) {
        observers.remove(observer);
    }

    /**
     * Reads the fonts kept here and tells the observer (and the others registered) that they were
     * loaded again (isRefresh).
     */
    public void loadCreatedFonts(String userId, final FontLibObserver observer) {
        final ArrayList<Font> fonts = PersonalFontDbManager.getInstance().getFonts();
        final ArrayList<FontLibObserver> targets;
        synchronized (this) {
            targets = new ArrayList<FontLibObserver>(observers);
        }
        if (observer != null && !targets.contains(observer)) targets.add(observer);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (FontLibObserver o : targets) o.onFontsLoaded(true, fonts);
            }
        });
    }

    public void saveFont(Font font) {
        PersonalFontDbManager.getInstance().saveFont(font);
    }

    /** Keeps the address a font is downloaded from (the font must be kept here already). */
    public void saveFont(String fontId, int userId, String downloadUrl) {
        try {
            updateFontDownloadUrl(Integer.parseInt(fontId), userId, downloadUrl);
        } catch (NumberFormatException ignored) {
        }
    }

    public void updateFontDownloadUrl(int fontId, int userId, String downloadUrl) {
        Font font = PersonalFontDbManager.getInstance().queryFont(fontId);
        if (font == null) return;
        font.userId = userId;
        font.downloadUrl = downloadUrl;
        PersonalFontDbManager.getInstance().saveFont(font);
    }

    /** A newer version of the font is to be downloaded from url. */
    public void refreshFont(int fontId, int version, String url) {
        Font font = PersonalFontDbManager.getInstance().queryFont(fontId);
        if (font == null) return;
        font.updateVersion = version;
        if (url != null && url.length() > 0) font.downloadUrl = url;
        font.progress = 0;
        PersonalFontDbManager.getInstance().saveFont(font);
    }

    /** The font is to be downloaded again from the start. */
    public void resetFont(int fontId) {
        Font font = PersonalFontDbManager.getInstance().queryFont(fontId);
        if (font == null) return;
        font.state = 1;
        font.progress = 0;
        font.completedSize = 0;
        PersonalFontDbManager.getInstance().saveFont(font);
    }

    /** Keeps the state of a created font's package download, under its user and font. */
    public void saveDownloadInfo(GRZK_Download_Info info) {
        JsonObject json = new Gson().toJsonTree(info).getAsJsonObject();
        if (!json.has("user_id") || !json.has("font_id")) return;
        PersonalFontDbManager.getInstance().saveDownloadInfo(json.get("user_id").getAsInt(), json.get("font_id").getAsInt(), info);
    }
}
