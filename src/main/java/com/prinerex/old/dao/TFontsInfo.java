package com.prinerex.old.dao;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.common.AppPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;

/**
 * A downloaded book (copybook): the row of the T_FONTS table that {@link TFontsInfoDao} maps, and
 * the files of the book on the sd card. A book lives in its own folder, {@code .font/<id>} (a
 * challenge task in {@code .gameTasks/<id>}), unzipped there from its download: template.xml,
 * compose/bg.jpg, standard/ and contour/ pictures, wordinfo/ (stroke points and pictures),
 * music.cfg.gz, show_i.cfg.gz (the replay), and localinfo/ with what the app keeps of it
 * (info.cfg, other.cfg, show.jpg, user_pic.jpg and the stroke pictures it makes in bihua/).
 */
public class TFontsInfo {

    /**
     * What the app keeps of a book beside info.cfg: its music and copy type.
     */
    public static class TFontsInfoOther {
        public String music_id;
        public String music_name;
        public String copy_type;
    }

    /** The folder of a book: .font/id, or .gameTasks/id for a challenge task. */
    public static String getFontFileRootDir(String bookId, boolean gameType) {
        return (gameType ? AppPaths.gameTasksPath : AppPaths.fontPath) + bookId;
    }

    public static String getFontFileRootDir(String bookId) {
        return getFontFileRootDir(bookId, false);
    }

    public static String getFontFileRootDir(int bookId, boolean gameType) {
        return getFontFileRootDir(String.valueOf(bookId), gameType);
    }

    /** Where a book's zip is unzipped to: its own folder. */
    public static String getUnZipedToFileRootDir(boolean gameType, String bookId) {
        return getFontFileRootDir(bookId, gameType);
    }

    public static String getUnZipedToFileRootDir(String bookId) {
        return getFontFileRootDir(bookId, false);
    }

    public static String getUnZipedToFileRootDir(int bookId) {
        return getFontFileRootDir(String.valueOf(bookId), false);
    }

    public static String getUnZipedFileRootDir(int bookId) {
        return getFontFileRootDir(String.valueOf(bookId), false);
    }

    /** The downloaded zip of a book, named by its url as the downloader saves it. */
    public static String getZipFileDir(String bookId, String url) {
        return AppPaths.rootPath + "/fonttemp_zip/" + url.hashCode() + ".zip";
    }

    public static String getZipFileDir(int bookId, String url) {
        return getZipFileDir(String.valueOf(bookId), url);
    }

    public static String getPathBg(String bookId, boolean gameType) {
        // a work being created (-100) keeps its paper beside its written characters, where the writing screen saves it
        if ("-100".equals(bookId)) return com.prinerex.common.model.UserConfig.getInstance().getRootPath() + "/-100/bg.jpg";
        return getFontFileRootDir(bookId, gameType) + "/compose/bg.jpg";
    }

    public static String getPathBg(String bookId) {
        return getPathBg(bookId, false);
    }

    public static String getPathBg(int bookId) {
        return getPathBg(String.valueOf(bookId), false);
    }

    public static String getFontModelxmlDir(String bookId, boolean gameType) {
        return getFontFileRootDir(bookId, gameType) + "/template.xml";
    }

    /** A book of the newer kind describes its layout in template.xml. */
    public static boolean isNewFont(String bookId, boolean gameType) {
        return new File(getFontModelxmlDir(bookId, gameType)).exists();
    }

    public static String getStandardFileDir(String bookId, boolean gameType) {
        return getFontFileRootDir(bookId, gameType) + "/standard";
    }

    public static String getContourFileDir(String bookId, boolean gameType) {
        return getFontFileRootDir(bookId, gameType) + "/contour";
    }

    public static String getFontPointsFileDir(String bookId, boolean gameType) {
        return getFontFileRootDir(bookId, gameType) + "/wordinfo/point.cfg.gz";
    }

    public static String getFontVideoFileDir(String bookId, boolean gameType) {
        return getFontFileRootDir(bookId, gameType) + "/show_i.cfg.gz";
    }

    public static boolean hasVideo(String bookId, boolean gameType) {
        return new File(getFontVideoFileDir(bookId, gameType)).exists();
    }

    public static String getFontMusicInfoFileDir(String bookId, boolean gameType) {
        return getFontFileRootDir(bookId, gameType) + "/music.cfg.gz";
    }

    public static String getGameModeImgDir(String bookId, boolean gameType) {
        return getFontFileRootDir(bookId, gameType) + "/mode/images";
    }

    /** The stroke pictures of the book's character x, as the download holds them. */
    public static String getBiHuaPicsOfWord(String bookId, int x, boolean gameType) {
        return getFontFileRootDir(bookId, gameType) + "/wordinfo/" + x + "/pics";
    }

    public static String getBiHuaPicOfWord(String bookId, int x, int m, boolean gameType) {
        return getBiHuaPicsOfWord(bookId, x, gameType) + "/" + m + ".png";
    }

    /** Where the app makes its stroke pictures (standard, contour, fullPath, linePath). */
    public static String getBiHuaPicsParent(String bookId, boolean gameType) {
        return getFontFileRootDir(bookId, gameType) + "/localinfo/bihua";
    }

    public static String getFontLocalInfoShowPic(String bookId) {
        return getFontFileRootDir(bookId, false) + "/localinfo/show.jpg";
    }

    public static String getFontLocalInfoShowPic(int bookId) {
        return getFontLocalInfoShowPic(String.valueOf(bookId));
    }

    public static String getFontLocalInfoUserHeadPic(String bookId) {
        return getFontFileRootDir(bookId, false) + "/localinfo/user_pic.jpg";
    }

    /** Made once a book's download is finished; the cache cleaner lists it. */
    public static String getCacheTagFilePath(String bookId) {
        return getFontFileRootDir(bookId, false) + "/localinfo/cache.tag";
    }

    private static String getFontLocalInfoPath(String bookId) {
        return getFontFileRootDir(bookId, false) + "/localinfo/info.cfg";
    }

    private static String getFontLocalInfoOtherPath(String bookId, boolean gameType) {
        return getFontFileRootDir(bookId, gameType) + "/localinfo/other.cfg";
    }

    /**
     * The book's info as saveFontInfoCfg keeps it: date, user name, user id, text, brush type,
     * width and colour, layout type, file url, download time and one more; null if none is kept.
     */
    public static ArrayList<String> getFontLocalInfo(String bookId) {
        return readJson(getFontLocalInfoPath(bookId), new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static ArrayList<String> getFontLocalInfo(int bookId) {
        return getFontLocalInfo(String.valueOf(bookId));
    }

    /**
     * Keeps the book's info; a null value leaves what is kept at that place, so a call may update
     * one value alone.
     */
    public static boolean saveFontInfoCfg(String bookId, ArrayList<String> info) {
        ArrayList<String> merged = getFontLocalInfo(bookId);
        if (merged == null) merged = new ArrayList<>();
        for (int i = 0; i < info.size(); i++) {
            while (merged.size() <= i) merged.add(null);
            if (info.get(i) != null) merged.set(i, info.get(i));
        }
        return writeJson(getFontLocalInfoPath(bookId), merged);
    }

    public static boolean saveFontInfoCfg(int bookId, ArrayList<String> info) {
        return saveFontInfoCfg(String.valueOf(bookId), info);
    }

    public static TFontsInfoOther getFontLocalInfoOther(String bookId, boolean gameType) {
        return readJson(getFontLocalInfoOtherPath(bookId, gameType), TFontsInfoOther.class);
    }

    public static boolean saveFontInfoCfgOther(String bookId, TFontsInfoOther other, boolean gameType) {
        TFontsInfoOther kept = getFontLocalInfoOther(bookId, gameType);
        if (kept != null) {
            if (other.music_id == null) other.music_id = kept.music_id;
            if (other.music_name == null) other.music_name = kept.music_name;
            if (TextUtils.isEmpty(other.copy_type)) other.copy_type = kept.copy_type;
        }
        return writeJson(getFontLocalInfoOtherPath(bookId, gameType), other);
    }

    private static <T> T readJson(String path, java.lang.reflect.Type type) {
        File file = new File(path);
        if (!file.exists()) return null;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean writeJson(String path, Object value) {
        File file = new File(path);
        if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) return false;
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Gson().toJson(value, writer);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private long id;
    private int font_id;
    private String s_font_name;
    private String s_font_type;
    private String s_font_file;
    private String s_font_pic_url;
    private String s_font_description;
    private int n_brush_type;
    private int r_brush_width;
    private String s_brush_color;
    private int n_user_id;
    private Date uploadtime;
    private int n_subject_id;
    private int n_layout_type;
    private int download_state;
    private String download_url;

    public TFontsInfo() {
    }

    public TFontsInfo(long id, int font_id, String s_font_name, String s_font_type, String s_font_file, String s_font_pic_url,
                      String s_font_description, int n_brush_type, int r_brush_width, String s_brush_color, int n_user_id,
                      Date uploadtime, int n_subject_id, int n_layout_type, int download_state, String download_url) {
        this.id = id;
        this.font_id = font_id;
        this.s_font_name = s_font_name;
        this.s_font_type = s_font_type;
        this.s_font_file = s_font_file;
        this.s_font_pic_url = s_font_pic_url;
        this.s_font_description = s_font_description;
        this.n_brush_type = n_brush_type;
        this.r_brush_width = r_brush_width;
        this.s_brush_color = s_brush_color;
        this.n_user_id = n_user_id;
        this.uploadtime = uploadtime;
        this.n_subject_id = n_subject_id;
        this.n_layout_type = n_layout_type;
        this.download_state = download_state;
        this.download_url = download_url;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getFont_id() { return font_id; }
    public void setFont_id(int font_id) { this.font_id = font_id; }
    public String getS_font_name() { return s_font_name; }
    public void setS_font_name(String s_font_name) { this.s_font_name = s_font_name; }
    public String getS_font_type() { return s_font_type; }
    public void setS_font_type(String s_font_type) { this.s_font_type = s_font_type; }
    public String getS_font_file() { return s_font_file; }
    public void setS_font_file(String s_font_file) { this.s_font_file = s_font_file; }
    public String getS_font_pic_url() { return s_font_pic_url; }
    public void setS_font_pic_url(String s_font_pic_url) { this.s_font_pic_url = s_font_pic_url; }
    public String getS_font_description() { return s_font_description; }
    public void setS_font_description(String s_font_description) { this.s_font_description = s_font_description; }
    public int getN_brush_type() { return n_brush_type; }
    public void setN_brush_type(int n_brush_type) { this.n_brush_type = n_brush_type; }
    public int getR_brush_width() { return r_brush_width; }
    public void setR_brush_width(int r_brush_width) { this.r_brush_width = r_brush_width; }
    public String getS_brush_color() { return s_brush_color; }
    public void setS_brush_color(String s_brush_color) { this.s_brush_color = s_brush_color; }
    public int getN_user_id() { return n_user_id; }
    public void setN_user_id(int n_user_id) { this.n_user_id = n_user_id; }
    public Date getUploadtime() { return uploadtime; }
    public void setUploadtime(Date uploadtime) { this.uploadtime = uploadtime; }
    public int getN_subject_id() { return n_subject_id; }
    public void setN_subject_id(int n_subject_id) { this.n_subject_id = n_subject_id; }
    public int getN_layout_type() { return n_layout_type; }
    public void setN_layout_type(int n_layout_type) { this.n_layout_type = n_layout_type; }
    public int getDownload_state() { return download_state; }
    public void setDownload_state(int download_state) { this.download_state = download_state; }
    public String getDownload_url() { return download_url; }
    public void setDownload_url(String download_url) { this.download_url = download_url; }
}
