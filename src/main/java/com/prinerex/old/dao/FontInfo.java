/*
 * Entity for one row of the FONT table, plus static helpers for a font's files under
 * FontConstants.FILE_SDCARD_ROOT. Instances hold the row fields. They get a session through
 * __setDaoSession when FontInfoDao attaches them, and their delete, update and refresh calls go to
 * that DAO, throwing DaoException while detached. The static helpers build file paths: extracted
 * font data under ".font/<font_id>", compose files in a "compose" folder, and downloads in
 * "fonttemp_zip" named by URL hash. clearWritenCharacters wipes a font's written-character images
 * and record.
 */
package com.prinerex.old.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinerex.FontConstants;
import com.prinerex.old.CurrentUserInfoContainer;

import de.greenrobot.dao.DaoException;

import java.io.File;
import java.util.ArrayList;

/**
 * Font entity.
 */
public class FontInfo {
    /**
     * Shared static list of int arrays, created empty in the static block below.
     */
    public static ArrayList<int[]> TypeSettingXY;

    public final static int FONT_ID_CREATE = -100;
    public final static int FONT_ID_DEFAULT =1;
    /**
     * Values kept in download_state; both names ending in _PNG hold the value 2.
     */
    public final static int UN_DOWNLOAD = 0;
    public final static int UN_MISS_DOWNLOAD_PNG = 2;
    public final static int DOWNLOADED = 1;
    public final static int MISS_DOWNLOAD_PNG = 2;
    static {
        TypeSettingXY = new ArrayList<>();
    }

    public static String getPathBg(int font_id) {
        // Font 5 gives FILE_SDCARD_ROOT + ".font/5/compose/bg.jpg". getPathXML differs only in the
        // file name compose.xml.
        String path = FontConstants.FILE_SDCARD_ROOT + ".font/" + font_id + "/" + "compose" + "/" + "bg.jpg";
        return path;
    }

    public static String getPathXML(int font_id) {
        String path = FontConstants.FILE_SDCARD_ROOT + ".font/" + font_id + "/" + "compose" + "/" + "compose.xml";
        return path;
    }

    public static void clearWritenCharacters(int font_id, int characterCounts, Context context) {
        // The font's writing record is replaced by a fresh int[2], that is {0, 0}.
        CurrentUserInfoContainer.getInstance().updateWriting_record_item(font_id, new int[2]);
        // Covers indices 0 to characterCounts - 1, checking the full and small image of each. A
        // count of 0 deletes no files but still resets the record and preferences.
        for (int i = 0; i < characterCounts; i++) {
            File f = new File(FontCharacterInfo.getWritenImage(String.valueOf(font_id), i));
            if (f.exists()) {
                f.delete();
            }
            File fs = new File(FontCharacterInfo.getWritenSmallImage(String.valueOf(font_id), i));
            if (fs.exists()) {
                fs.delete();
            }
        }
        // Clears every entry in the "SP" preference file, not just this font's, and commit writes
        // it synchronously.
        SharedPreferences sp = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public static String getZipFileDir(int fontId, String url) {
        // Only the URL's hashCode picks the file name, so the same URL always maps to the same zip
        // and fontId has no effect. A negative hash gives a name such as "-42.zip".
        return FontConstants.FILE_SDCARD_ROOT + "fonttemp_zip/" + url.hashCode() + ".zip";
    }

    /**
     * Returns the parent ".font/" folder, while getUnZipedFileRootDir below appends the id, e.g.
     * ".font/5" for font 5.
     */
    public static String getUnZipedToFileRootDir(int fontId) {
        return FontConstants.FILE_SDCARD_ROOT + ".font/";
    }
    public static String getUnZipedFileRootDir(int fontId) {
        return FontConstants.FILE_SDCARD_ROOT + ".font/" + fontId;
    }

    /**
     * Public, so the fields can be set directly as well as through the accessors; id is the
     * table's primary key.
     */
    public long id;
    public int font_id;
    public String font_name;
    public String font_pic_url;
    public String font_description;
    private int download_state;
    private String download_url;

    /**
     * Transient and null until attached, so a detached or deserialized instance can't reach the
     * DAO.
     */
    private transient DaoSession daoSession;
    private transient FontInfoDao myDao;

    public FontInfo() {
    }

    /**
     * Parameter order matches the column order that FontInfoDao.readEntity reads.
     */
    public FontInfo(long id, int font_id, String font_name, String pic_url, String des, int download_state, String down_url) {
        this.id = id;
        this.font_id = font_id;
        this.font_name = font_name;
        this.font_pic_url = pic_url;
        this.font_description = des;
        this.download_state = download_state;
        this.download_url = down_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getDownload_state() {
        return download_state;
    }

    public void setDownload_state(int download_state) {
        this.download_state = download_state;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getFont_id() {
        return font_id;
    }

    public void setFont_id(int font_id) {
        this.font_id = font_id;
    }

    public String getFont_name() {
        return font_name;
    }

    public void setFont_name(String font_name) {
        this.font_name = font_name;
    }

    public String getFont_pic_url() {
        return font_pic_url;
    }

    public void setFont_pic_url(String font_pic_url) {
        this.font_pic_url = font_pic_url;
    }

    public String getFont_description() {
        return font_description;
    }

    public void setFont_description(String font_description) {
        this.font_description = font_description;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, after which delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getFontInfoDao() : null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // delete, update and refresh all need an attached DAO, so each fails fast with
        // DaoException first.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
