package com.prinerex.personalfont.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.prinerex.FontApplication;
import com.prinerex.bean.GRZK_Download_Info;
import com.prinerex.personalfont.Font;

import java.util.ArrayList;

/**
 * The personal font database of this device.
 * <p>
 * fonts: the fonts of the font library that are kept here (each a Font as JSON) and which one is in
 * use, the one the exercise book opens on (selected). grzk: per user and
 * created font, the characters downloaded from its package, when it was last updated, and the state
 * of its package download. cache_keys: marks of local caches already built.
 */
public class PersonalFontDbManager {
    private static PersonalFontDbManager sInstance;

    private final Helper helper;
    private final Gson   gson = new Gson();

    private PersonalFontDbManager(Context context) {
        helper = new Helper(context);
    }

    public static synchronized PersonalFontDbManager getInstance() {
        if (sInstance == null) sInstance = new PersonalFontDbManager(FontApplication.getInstance());
        return sInstance;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "personalfont.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE fonts (id INTEGER PRIMARY KEY, json TEXT, selected INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE grzk (user_id INTEGER, font_id INTEGER, chars TEXT, update_time INTEGER DEFAULT 0,"
                    + " download TEXT, PRIMARY KEY (user_id, font_id))");
            db.execSQL("CREATE TABLE cache_keys (cache_key TEXT PRIMARY KEY)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    // ---- fonts of the library -------------------------------------------------------------

    /** Keeps the font (its JSON), leaving its selected and in-use marks as they are. */
    public synchronized void saveFont(Font font) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("json", gson.toJson(font));
        if (db.update("fonts", values, "id = ?", new String[]{String.valueOf(font.id)}) == 0) {
            values.put("id", font.id);
            db.insert("fonts", null, values);
        }
    }

    private synchronized Font first(String selection, String[] args) {
        Cursor c = helper.getReadableDatabase().query("fonts", new String[]{"json"}, selection, args, null, null, "id", "1");
        try {
            return c.moveToFirst() ? gson.fromJson(c.getString(0), Font.class) : null;
        } finally {
            c.close();
        }
    }

    public synchronized ArrayList<Font> getFonts() {
        ArrayList<Font> out = new ArrayList<Font>();
        Cursor c = helper.getReadableDatabase().query("fonts", new String[]{"json", "selected"}, null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                Font font = gson.fromJson(c.getString(0), Font.class);
                font.version = c.getInt(1); // the local font lists mark the selected font by its version 1
                out.add(font);
            }
        } finally {
            c.close();
        }
        return out;
    }

    public Font queryFont(int fontId) {
        return first("id = ?", new String[]{String.valueOf(fontId)});
    }

    public Font getFont(int fontId) {
        return queryFont(fontId);
    }

    public synchronized void removeFont(int fontId) {
        helper.getWritableDatabase().delete("fonts", "id = ?", new String[]{String.valueOf(fontId)});
    }

    /** The font the exercise book uses. */
    public Font getSelectedFont() {
        return first("selected = 1", null);
    }

    /** A font the user can exercise with when none is selected: the first one kept, marked selected. */
    public Font getFontForUser(int userId, boolean select) {
        Font font = first(null, null);
        if (font != null && select) updateSelectedFlag(font.id, 1);
        return font;
    }

    public synchronized void updateSelectedFlag(int fontId, int flag) {
        ContentValues values = new ContentValues();
        values.put("selected", flag);
        helper.getWritableDatabase().update("fonts", values, "id = ?", new String[]{String.valueOf(fontId)});
    }

    /** The font in use: the selected one. */
    public Font getUsingFont() {
        return getSelectedFont();
    }

    public void updateUseState(int fontId, int state) {
        updateSelectedFlag(fontId, state);
    }

    // ---- created fonts (.grzk packages) ------------------------------------------------------

    private synchronized String grzk(int userId, Integer fontId, String column) {
        Cursor c = helper.getReadableDatabase().query("grzk", new String[]{column}, "user_id = ? AND font_id = ?",
                new String[]{String.valueOf(userId), String.valueOf(fontId)}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private synchronized void putGrzk(int userId, Integer fontId, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = {String.valueOf(userId), String.valueOf(fontId)};
        if (db.update("grzk", values, "user_id = ? AND font_id = ?", args) == 0) {
            values.put("user_id", userId);
            values.put("font_id", fontId);
            db.insert("grzk", null, values);
        }
    }

    /** A package of this font was downloaded here (its characters are recorded). */
    public boolean hasDownloadRecord(int userId, Integer fontId) {
        return grzk(userId, fontId, "chars") != null;
    }

    /** How many characters of the font were downloaded. */
    public int getCompleteCount(int userId, Integer fontId) {
        String chars = grzk(userId, fontId, "chars");
        return chars == null || chars.length() == 0 ? 0 : chars.split(",").length;
    }

    /** The last count characters downloaded (of a font written here, those with an outline in its folder), as unicode escapes ("\\u4e00\\u4e01..."); "" when none. */
    public String getLastFiveChars(int userId, Integer fontId, String count) {
        String chars = grzk(userId, fontId, "chars");
        if (chars == null) {
            ArrayList<String> written = new ArrayList<String>();
            com.prinerex.personalfont.PersonalFontFiles.collectCharFiles(String.valueOf(fontId), written);
            chars = android.text.TextUtils.join(",", written);
        }
        if (chars == null || chars.length() == 0) return "";
        String[] codes = chars.split(",");
        int n = Integer.parseInt(count);
        StringBuilder sb = new StringBuilder();
        for (int i = Math.max(0, codes.length - n); i < codes.length; i++) sb.append("\\u").append(codes[i]);
        return sb.toString();
    }

    public long getLocalUpdateTime(int userId, Integer fontId) {
        String time = grzk(userId, fontId, "update_time");
        // a font uploaded from here: its upload time
        return Long.parseLong(time != null ? time : com.prinerex.FontPreference.getInstance().getLocalUpdateTime(userId, fontId));
    }

    /**
     * Records the characters (hex codes) of a downloaded package, telling the handler the progress
     * (what = msgWhat, arg1 = percent up to 100) as it goes.
     */
    public void downloadChars(int userId, Integer fontId, ArrayList<String> codes, int msgWhat, Handler handler) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < codes.size(); i++) {
            if (sb.length() > 0) sb.append(',');
            sb.append(codes.get(i));
            if (handler != null && (i % 50 == 0 || i == codes.size() - 1)) {
                Message msg = handler.obtainMessage(msgWhat, (i + 1) * 100 / codes.size(), 0);
                handler.sendMessage(msg);
            }
        }
        ContentValues values = new ContentValues();
        values.put("chars", sb.toString());
        values.put("update_time", System.currentTimeMillis());
        putGrzk(userId, fontId, values);
    }

    /** The character is in a downloaded package of the selected font. */
    public boolean containsChar(char c) {
        Font font = getSelectedFont();
        if (font == null) return false;
        String code = String.format("%04x", (int) c);
        Cursor cursor = helper.getReadableDatabase().query("grzk", new String[]{"chars"}, "font_id = ?",
                new String[]{String.valueOf(font.id)}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String chars = "," + cursor.getString(0) + ",";
                if (chars.contains("," + code + ",")) return true;
            }
        } finally {
            cursor.close();
        }
        return false;
    }

    public GRZK_Download_Info getDownloadInfo(int userId, Integer fontId) {
        String json = grzk(userId, fontId, "download");
        return json == null ? null : gson.fromJson(json, GRZK_Download_Info.class);
    }

    public void saveDownloadInfo(int userId, Integer fontId, GRZK_Download_Info info) {
        ContentValues values = new ContentValues();
        values.put("download", gson.toJson(info));
        putGrzk(userId, fontId, values);
    }

    // ---- cache marks -------------------------------------------------------------------------

    public synchronized boolean containsKey(String key) {
        Cursor c = helper.getReadableDatabase().query("cache_keys", new String[]{"cache_key"}, "cache_key = ?",
                new String[]{key}, null, null, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** Marks the symbol cache of the user's created font as built (see FontCacheKeys.PREFIX). */
    public synchronized void markCached(int userId, Integer fontId) {
        ContentValues values = new ContentValues();
        values.put("cache_key", com.prinerex.personalfont.data.local.FontCacheKeys.PREFIX + "_" + userId + "_" + fontId);
        helper.getWritableDatabase().insertWithOnConflict("cache_keys", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
