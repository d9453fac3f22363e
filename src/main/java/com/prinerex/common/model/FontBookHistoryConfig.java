/*
 * Keeps per-model history and brush settings in one persisted QsProperties instance backed by the
 * name "FontBookHistory", which is created when the class loads. Three string maps hold update
 * timestamps, zip-package timestamps and last reading positions. Three CopyWritingSettingsArgs
 * objects hold brush settings for three kinds of book. Each insert method creates its container if
 * needed, puts one entry and calls commit(); each getter rebuilds the same key to look the entry
 * up. Most keys embed UserConfig's current user id, so entries written under one user are not
 * found after a user switch. Zip timestamps are keyed by model id only.
 */
package com.prinerex.common.model;

import com.garletix.annotation.properties.AutoProperty;
import com.garletix.annotation.properties.Property;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.property.QsProperties;

import app.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

@AutoProperty
public class FontBookHistoryConfig extends QsProperties {
    /**
     * Created eagerly during class initialisation, so getInstance needs no locking and always
     * returns the same object.
     */
    private static FontBookHistoryConfig APP_CONFIG         = new FontBookHistoryConfig("FontBookHistory");
    @Property
    public               Map<String, String> updateTime                       = null;
    @Property
    public               Map<String, String> fontBookZipUpdateTime            = null;//用于记录字帖模板zip包的更新时间
    @Property
    public               CopyWritingSettingsArgs fontBookWritingSettingsArgs           = null;
    @Property
    public               CopyWritingSettingsArgs fontExerciseBookWritingSettingsArgs   = null;
    @Property
    public               CopyWritingSettingsArgs bookWritingSettingsArgs               = null;
    @Property
    public               Map<String, String> lastPosition                     = null;


    public static FontBookHistoryConfig getInstance() {
        return APP_CONFIG;
    }

    private FontBookHistoryConfig(String fileName) {
        super(fileName);
    }

    /**
     * The key is "updatetime-" plus "" for type "0" or "camera-" for any other type, including
     * null, then userId, "-" and modelId. For example, type "0", user "u1" and model "m9" give
     * updatetime-u1-m9, and type "1" gives updatetime-camera-u1-m9.
     */
    public void insertUpdateTime(String modelId, String type, String modifyTime) {
        if (updateTime == null) {
            updateTime = new HashMap<>();
        }

        updateTime.put("updatetime-" + ("0".equals(type) ? "" : "camera-") + UserConfig.getInstance().getUserId() + "-" + modelId, modifyTime);
        L.e("test", "save local time=" + modifyTime + "     key=updatetime-" + ("0".equals(type) ? "" : "camera-") + UserConfig.getInstance().getUserId() + "-" + modelId);
        commit();
    }

    public void insertFontBookZipUpdateTime(String modelId, String modifyTime) {
        if (fontBookZipUpdateTime == null) {
            fontBookZipUpdateTime = new HashMap<>();
        }

        // This key carries no user id, so all users share one zip timestamp per model.
        fontBookZipUpdateTime.put("fontbookzipupdatetime-" + modelId, modifyTime);
        L.e("test", "save local fontBookZipUpdateTime=" + modifyTime + "     key=fontbookzipupdatetime-" + modelId);
        commit();
    }

    /**
     * Builds the key exactly as insertUpdateTime does, so type and current user must match the
     * write. Returns "" when nothing is stored.
     */
    public String getUpdateTime(String modelId, String type) {
        if (updateTime != null && updateTime.containsKey("updatetime-" + ("0".equals(type) ? "" : "camera-") + UserConfig.getInstance().getUserId() + "-" + modelId)) {
            return updateTime.get("updatetime-" + ("0".equals(type) ? "" : "camera-") + UserConfig.getInstance().getUserId() + "-" + modelId);
        }
        return "";
    }

    /**
     * Returns "" when no zip timestamp is stored for the model.
     */
    public String getFontBookZipUpdateTime(String modelId) {
        if (fontBookZipUpdateTime != null && fontBookZipUpdateTime.containsKey("fontbookzipupdatetime-" + modelId)) {
            return fontBookZipUpdateTime.get("fontbookzipupdatetime-" + modelId);
        }
        return "";
    }

    public void insertLastPosition(String modelId, int level, int page){
        if (lastPosition == null) {
            lastPosition = new HashMap<>();
        }
        // Stored as "level-page": level 2 and page 5 become "2-5". The key is "position-" + userId
        // + "-" + modelId.
        lastPosition.put("position-" + UserConfig.getInstance().getUserId() + "-" + modelId, String.valueOf(level) + "-" +String.valueOf(page));
        L.e("test", "save local position=" + String.valueOf(level) + "-"+String.valueOf(page) + "     key=" + UserConfig.getInstance().getUserId() + "-" + modelId);
        commit();
    }

    public int[] getLastPosition(String modelId) {
        if (lastPosition != null && lastPosition.containsKey("position-" + UserConfig.getInstance().getUserId() + "-" + modelId)) {
            String position = lastPosition.get("position-" + UserConfig.getInstance().getUserId() + "-" + modelId);
            // Splitting on "-" undoes the insert format, turning "2-5" back into {2, 5}. Each part
            // is parsed with AppUtils.parseIntSafe.
            String[] arr = position.split("-");
            return new int[]{AppUtils.parseIntSafe(arr[0]),AppUtils.parseIntSafe(arr[1])};
        }
        // {-1, -1} means no position has been saved for the current user and model.
        return new int[]{-1,-1};
    }

    /**
     * Brush settings are keyed by userId + "-" + modelId inside the object's settingsArgs map; an
     * existing entry for that key is replaced.
     */
    public void insertFontBookBrushSettings(String modelId, CopyWritingSettingsArgs.CopyWritingSettingsArg args) {
        if (fontBookWritingSettingsArgs == null) {
            fontBookWritingSettingsArgs = new CopyWritingSettingsArgs();
        }
        fontBookWritingSettingsArgs.settingsArgs.put(UserConfig.getInstance().getUserId() + "-" + modelId, args);
        commit();
    }

    /**
     * Returns null when nothing is stored for the current user and model.
     */
    public CopyWritingSettingsArgs.CopyWritingSettingsArg getFontBookBrushSettings(String modelId) {
        if (fontBookWritingSettingsArgs != null && fontBookWritingSettingsArgs.settingsArgs.containsKey(UserConfig.getInstance().getUserId() + "-" + modelId)) {
            return fontBookWritingSettingsArgs.settingsArgs.get(UserConfig.getInstance().getUserId() + "-" + modelId);
        }
        return null;
    }


    /**
     * Same keying as the font-book settings, but kept in a separate object, so the same model id
     * can hold different settings for each book kind.
     */
    public void insertBookBrushSettings(String modelId, CopyWritingSettingsArgs.CopyWritingSettingsArg args) {
        if (bookWritingSettingsArgs == null) {
            bookWritingSettingsArgs = new CopyWritingSettingsArgs();
        }
        bookWritingSettingsArgs.settingsArgs.put(UserConfig.getInstance().getUserId() + "-" + modelId, args);
        commit();
    }

    public CopyWritingSettingsArgs.CopyWritingSettingsArg getBookBrushSettings(String modelId) {
        if (bookWritingSettingsArgs != null && bookWritingSettingsArgs.settingsArgs.containsKey(UserConfig.getInstance().getUserId() + "-" + modelId)) {
            return bookWritingSettingsArgs.settingsArgs.get(UserConfig.getInstance().getUserId() + "-" + modelId);
        }
        return null;
    }


    /**
     * Third settings store, keyed the same way and kept independent of the other two.
     */
    public void insertFontExerciseBookBrushSettings(String modelId, CopyWritingSettingsArgs.CopyWritingSettingsArg args) {
        if (fontExerciseBookWritingSettingsArgs == null) {
            fontExerciseBookWritingSettingsArgs = new CopyWritingSettingsArgs();
        }
        fontExerciseBookWritingSettingsArgs.settingsArgs.put(UserConfig.getInstance().getUserId() + "-" + modelId, args);
        commit();
    }

    public CopyWritingSettingsArgs.CopyWritingSettingsArg getFontExerciseBookBrushSettings(String modelId) {
        if (fontExerciseBookWritingSettingsArgs != null && fontExerciseBookWritingSettingsArgs.settingsArgs.containsKey(UserConfig.getInstance().getUserId() + "-" + modelId)) {
            return fontExerciseBookWritingSettingsArgs.settingsArgs.get(UserConfig.getInstance().getUserId() + "-" + modelId);
        }
        return null;
    }


    @Override
    public void clearPropertiesByQsPlugin() {
        super.clearPropertiesByQsPlugin();
        // Sets all six containers back to null; each insert method creates its container again on
        // the next write.
        updateTime = null;
        fontBookZipUpdateTime = null;
        fontBookWritingSettingsArgs = null;
        fontExerciseBookWritingSettingsArgs = null;
        bookWritingSettingsArgs = null;
        lastPosition = null;
    }

    @Override
    public void readPropertiesByQsPlugin(Map properties) {
        super.readPropertiesByQsPlugin(properties);
        // Key strings here must match those in savePropertiesByQsPlugin. The maps are read with
        // the raw Map.class.
        updateTime = getObject(properties, "updateTime", Map.class);
        fontBookZipUpdateTime = getObject(properties, "fontBookZipUpdateTime", Map.class);
        fontBookWritingSettingsArgs = getObject(properties, "fontBookWritingSettingsArgs", CopyWritingSettingsArgs.class);
        fontExerciseBookWritingSettingsArgs = getObject(properties, "fontExerciseBookWritingSettingsArgs", CopyWritingSettingsArgs.class);
        bookWritingSettingsArgs = getObject(properties, "bookWritingSettingsArgs", CopyWritingSettingsArgs.class);
        lastPosition = getObject(properties, "lastPosition", Map.class);
    }

    @Override
    public void savePropertiesByQsPlugin() {
        super.savePropertiesByQsPlugin();
        // Writes the six containers under their field names; any of them may still be null if
        // nothing was ever inserted.
        putObject("updateTime", updateTime);
        putObject("fontBookZipUpdateTime", fontBookZipUpdateTime);
        putObject("fontBookWritingSettingsArgs", fontBookWritingSettingsArgs);
        putObject("fontExerciseBookWritingSettingsArgs", fontExerciseBookWritingSettingsArgs);
        putObject("bookWritingSettingsArgs", bookWritingSettingsArgs);
        putObject("lastPosition", lastPosition);
    }


}
