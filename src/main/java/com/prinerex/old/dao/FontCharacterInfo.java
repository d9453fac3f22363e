/*
 * Holds one character of a copybook (its ids, picture name and drawing parameters) and builds the
 * file paths the writing and video features read and write. Instance methods derive standard and
 * contour picture paths from the font id and picture name through TFontsInfo. Most static helpers
 * join a book's directory name under UserConfig's root path; the order file and new-book
 * background use the SD card root instead. Two static methods store and load a
 * FontBookLocalDraftsInfo object through CacheHelper, reporting failure only by a printed stack
 * trace.
 */
package com.prinerex.old.dao;

import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.writing.model.FontBookLocalDraftsInfo;
import com.garletix.qsbase.common.utils.CacheHelper;

import app.util.FileUtil;
import app.legacy.flow.DraftManager;

import java.io.File;

/**
 * des: 字帖默认字信息
 */
public class FontCharacterInfo {

    /**
     * 描红字未下载
     */
    public final static int DOWNLOAD_NO = 0;
    /**
     * 描红字下载完毕
     */
    public final static int DOWNLOAD_FINISHED = 1;
    public int x, y, width, height;
    public float brushWidth, rotation;
    public String brushColor;
    private String s_pic_name, s_character, n_font_id, s_animation_name;
    public int n_character_id, brushType, brushPressMode;
    public long id;
    /**
     * Transient, so the session link is never serialized with the entity.
     */
    private transient DaoSession daoSession;


    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * 获取字轮廓图路径
     */
    public String getContourPicFileDir(boolean needScale) {
        // With n_font_id "7" and s_pic_name "a01", the result is the TFontsInfo root for "7"
        // followed by /contour/a01.png; a null picture name becomes the text null in the path.
        return TFontsInfo.getFontFileRootDir(n_font_id, needScale) + "/contour/" + s_pic_name + ".png";
    }

    /**
     * 草稿默认排列顺序文件路径
     *
     * @param draftName
     */
    public static String getFontOrderIdFilePath(String draftName, String dirFilePath) {
        // For draftName "15" and dirFilePath "drafts", this gives <sdcard
        // root>/drafts/15/info/order.cfg.
        return AppConfig.getSdcardRootPath() + "/" + dirFilePath + "/" + draftName + "/info/order.cfg";
    }

    public static String getFontOrderIdFilePath(int fontId, String dirFilePath) {
        // The numeric id is used as the draft directory name, so 15 and "15" give the same path.
        return getFontOrderIdFilePath(String.valueOf(fontId), dirFilePath);
    }

    /**
     * 图标缩略图路径
     *
     * @param dirName 一本字的目录名
     */
    public static String getShowBgPicPath(String dirName) {
        // Each helper below reads the root path again on every call rather than keeping a copy.
        String sdCardRootPath = UserConfig.getInstance().getRootPath();
        return sdCardRootPath + "/" + dirName + "/show.jpg";
    }

    /**
     * 素材视频封面图路径
     *
     * @param dirName 一本字的目录名
     */
    public static String getShow_SBgPicPath(String dirName) {
        String sdCardRootPath = UserConfig.getInstance().getRootPath();
        return sdCardRootPath + "/" + dirName + "/show_s.jpg";
    }

    /**
     * 视频生成xml文件路径
     *
     * @param dirName 一本字的目录名
     */
    public static String getTemplateXmlFilePath(String dirName) {
        String sdCardRootPath = UserConfig.getInstance().getRootPath();
        return sdCardRootPath + "/" + dirName + "/template.xml";
    }


    /**
     * 视频生成需要的一些配置文件
     *
     * @param dirName 一本字的目录名
     */
    public static String getVideoCfgFilePath(String dirName) {
        String sdCardRootPath = UserConfig.getInstance().getRootPath();
        return sdCardRootPath + "/" + dirName + "/show_i.cfg";
    }

    /**
     * 视频生成需要的笔锋文件路径
     */
    public static String getWordInfoFilePath(String dirName) {
        String sdCardRootPath = UserConfig.getInstance().getRootPath();
        return sdCardRootPath + "/" + dirName + "/wordinfo";
    }

    /**
     * 临摹笔锋文件路径
     */
    public static String getWordInfoPointsFilePath(String dirName) {
        String sdCardRootPath = UserConfig.getInstance().getRootPath();
        return sdCardRootPath + "/" + dirName + "/wordinfo/point.cfg";
    }

    /**
     * 测试图片 获取测试采集的笔划信息
     */
    public static String getWritenChallengeTestBihuaImage(String dirName, int charId, int strokeNum) {
        String sdCardRootPath = UserConfig.getInstance().getRootPath();
        // Test strokes are grouped by character id: book "9", character 40, stroke 2 gives
        // <root>/9/challengetest/40/2.png.
        return sdCardRootPath + "/" + dirName + "/challengetest/" + charId + "/" + strokeNum + ".png";
    }

    /**
     * 描红测试图片
     */
    public static String getWritenChallengeImage(String dirName, int orderId, boolean newDraft) {
        String sdCardRootPath = UserConfig.getInstance().getRootPath();
        // newDraft switches both the book directory and the subfolder: book "9", order 3 gives
        // <root>/9task/challengetask/3.png when true and <root>/9/challenge/3.png when false.
        return sdCardRootPath + "/" + dirName + (newDraft ? "task" : "") + (newDraft ? "/challengetask/" : "/challenge/") + orderId + ".png";
    }

    /**
     * 轮廓图路径
     *
     * @param dirName 一本字的目录名
     */
    public static String getWritenWordContourImage(String dirName, int orderId) {
        String sdCardRootPath = UserConfig.getInstance().getRootPath();
        return sdCardRootPath + "/" + dirName + "/contour/" + orderId + ".png";
    }

    /**
     * 描写后图片路径(小图)
     *
     * @param dirName 一本字的目录名
     */
    public static String getWritenSmallImage(String dirName, int orderId) {
        String sdCardRootPath = UserConfig.getInstance().getRootPath();
        return sdCardRootPath + "/" + dirName + "/small/" + orderId + ".png";
    }

    /** The small picture of a written character of the book fontId. */
    public static String getWritenSImage(int fontId, int orderId) {
        // Same as getWritenSmallImage with the id as the directory name; for example, book 9,
        // order 3 gives <root>/9/small/3.png.
        return getWritenSmallImage(String.valueOf(fontId), orderId);
    }

    public static String getWritenImage(String dirName, int orderId) {
        String sdCardRootPath = UserConfig.getInstance().getRootPath();
        // The full-size written picture sits directly in the book directory, beside the small,
        // contour and challenge subfolders.
        return sdCardRootPath + "/" + dirName + "/" + orderId + ".png";
    }

    /**
     * 获取描写路径
     */
    public static String getWritenDir(String dirName, boolean needScale) {
        String sdCardRootPath = UserConfig.getInstance().getRootPath();
        // needScale true appends task to the directory name, the same directory that
        // getWritenChallengeImage uses when newDraft is true.
        return sdCardRootPath + "/" + dirName + (needScale ? "task" : "");
    }

    /**
     * 一本書的字选择相关信息文件路径
     *
     * @param dirName 一本字的目录名
     */
    public static String getFontSelectedInfoFilePath(String dirName) {
        String sdCardRootPath = UserConfig.getInstance().getRootPath();
        // This is a file path; the selected-info methods below treat their dirName argument as a
        // full file path, not as a directory.
        return sdCardRootPath + "/" + dirName + "/small/selectedfont.cfg";
    }

    public FontCharacterInfo(long id, int n_character_id, String n_font_id,
                             String s_character, String s_pic_name, String s_animation_name) {
        // Sets every identifying field; the drawing fields x, y, width, height and the brush
        // values stay 0 or null.
        this.id = id;
        this.n_character_id = n_character_id;
        this.n_font_id = n_font_id;
        this.s_character = s_character;
        this.s_pic_name = s_pic_name;
        this.s_animation_name = s_animation_name;
    }

    public FontCharacterInfo(String n_font_id, String s_pic_name) {
        // Holds only enough to build picture paths: id and n_character_id stay 0, and the
        // character and animation names stay null.
        this.n_font_id = n_font_id;
        this.s_pic_name = s_pic_name;
    }

    /** The older writing screen's form: the book's id as a number. */
    public FontCharacterInfo(int n_font_id, int n_character_id, String s_pic_name) {
        // Turns the numeric book id into the String form the other constructor stores, so 7
        // becomes "7".
        this(String.valueOf(n_font_id), n_character_id, s_pic_name);
    }

    public FontCharacterInfo(String n_font_id, int n_character_id, String s_pic_name) {
        this.n_font_id = n_font_id;
        this.n_character_id = n_character_id;
        this.s_pic_name = s_pic_name;
    }

    /**
     * 获取标准字图路径
     */
    public String getStandardPicFileDir(boolean needScale) {
        // Built like getContourPicFileDir but in the standard folder, so both pictures of a
        // character share the font root and the picture name.
        return TFontsInfo.getFontFileRootDir(n_font_id, needScale) + "/standard/" + s_pic_name + ".png";
    }

    public long getId() {
        return id;
    }

    public int getN_character_id() {
        return n_character_id;
    }

    public String getN_font_id() {
        return n_font_id;
    }

    public String getS_animation_name() {
        return s_animation_name;
    }

    public String getS_character() {
        return s_character;
    }

    public String getS_pic_name() {
        return s_pic_name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setN_character_id(int n_character_id) {
        this.n_character_id = n_character_id;
    }

    public void setN_font_id(String n_font_id) {
        this.n_font_id = n_font_id;
    }

    public void setS_animation_name(String s_animation_name) {
        this.s_animation_name = s_animation_name;
    }

    public void setS_character(String s_character) {
        this.s_character = s_character;
    }

    public void setS_pic_name(String s_pic_name) {
        this.s_pic_name = s_pic_name;
    }

    /**
     * 保存对象
     *
     * @param font_selected_info 要保存的对象
     * @param dirName            对象存放真实路径
     */
    public static void saveFontSelectedInfo(FontBookLocalDraftsInfo font_selected_info, String dirName) {
        try {
            // Any failure, including a bad path, is caught and only printed, so callers cannot
            // tell whether the file was written.
            CacheHelper.saveObject2File(font_selected_info, new File(dirName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param dirName 对象存放真实路径
     * @return 对象
     */
    public static FontBookLocalDraftsInfo getFontSelectedInfo(String dirName) {
        FontBookLocalDraftsInfo font_selected_info = null;
        try {
            // Stays null when reading or converting fails, so callers must check the result before
            // use.
            font_selected_info = CacheHelper.getObjectFromFile(new File(dirName), FontBookLocalDraftsInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return font_selected_info;
    }

    /**
     * 创建新书的背景图路径
     *
     * @param dirName draftId
     */
    public static String getCreatingBookBg(String dirName) {
        // Unlike the book helpers, this uses the SD card root plus the draft manager's directory
        // name, giving <sdcard root>/<draft dir>/<draftId>/bg.jpg.
        String savePath = FileUtil.getSdcardRootPath() + "/" + DraftManager.getInstance().getDraftDirName();
        String skinBgPicPath = savePath + "/" + dirName + "/bg.jpg";
        return skinBgPicPath;
    }

}
