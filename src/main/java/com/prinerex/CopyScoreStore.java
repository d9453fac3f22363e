package com.prinerex;

import android.content.Context;
import android.content.SharedPreferences;

import com.garletix.qsbase.common.utils.QsHelper;

/**
 * What the app keeps between runs about copying and the personal font: the score of each written
 * character, the brush and press settings, the font style chosen per font or user, upload times,
 * the feedback draft, the last account and the tips and writing backgrounds already shown.
 */
public class CopyScoreStore {
    private static final String PREFS = "copy_score_store";
    private static CopyScoreStore sInstance;

    public static synchronized CopyScoreStore getInstance() {
        if (sInstance == null) sInstance = new CopyScoreStore();
        return sInstance;
    }

    private SharedPreferences prefs() {
        return QsHelper.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The score of character index of a font; -1 while it is not written. */
    public int getScore(Object fontId, int index) {
        return prefs().getInt("score_" + fontId + "_" + index, -1);
    }

    public int getCharacterScore(Object fontId, int index) {
        return getScore(fontId, index);
    }

    public void setBrushType(int brushType) {
        prefs().edit().putInt("brush_type", brushType).apply();
    }

    public void setBrushWidth(float brushWidth) {
        prefs().edit().putFloat("brush_width", brushWidth).apply();
    }

    public int getPressType() {
        return prefs().getInt("press_type", 1);
    }

    public void setPressType(int pressType) {
        prefs().edit().putInt("press_type", pressType).apply();
    }

    public void setPressMode(int pressMode) {
        prefs().edit().putInt("press_mode", pressMode).apply();
    }

    public String getFontStyle(Object fontKey) {
        return prefs().getString("font_style_" + fontKey, null);
    }

    public void setFontStyle(Object fontKey, String style) {
        prefs().edit().putString("font_style_" + fontKey, style).apply();
    }

    public String getFontStyleName(Object fontKey) {
        return prefs().getString("font_style_name_" + fontKey, null);
    }

    public void setFontStyleName(Object fontKey, String name) {
        prefs().edit().putString("font_style_name_" + fontKey, name).apply();
    }

    /** The style chosen by a user for the personal font (the font key is the user's id); "" when none is. */
    public String getStyleId(Object userId) {
        return prefs().getString("font_style_" + userId, "");
    }

    public void setStyleId(Object userId, String styleId) {
        setFontStyle(userId, styleId);
    }

    public void setStyleName(Object userId, String styleName) {
        setFontStyleName(userId, styleName);
    }

    /** The font's last upload time, kept where FontPreference.getLocalUpdateTime reads it. */
    public void saveUploadTime(Object userId, Object fontId, Object uploadTime) {
        QsHelper.getApplication().getSharedPreferences("font_config", Context.MODE_PRIVATE).edit()
                .putString(userId + "_" + fontId + "_update_time", String.valueOf(uploadTime)).apply();
    }

    public void saveUploadDate(Object userId, Object fontId, Object date) {
        saveUploadTime(userId, fontId, date);
    }

    /** The feedback not sent yet. */
    public String getContent() {
        return prefs().getString("feedback_content", "");
    }

    public void saveContent(String content) {
        prefs().edit().putString("feedback_content", content).apply();
    }

    public String getSavedAccount() {
        return prefs().getString("saved_account", null);
    }

    public boolean isTip639Shown() {
        return prefs().getBoolean("tip_639_shown", false);
    }

    public void setTip639Shown(boolean shown) {
        prefs().edit().putBoolean("tip_639_shown", shown).apply();
    }

    public boolean isGridBgShown() {
        return prefs().getBoolean("bg_grid_shown", false);
    }

    public boolean isBaseBgShown() {
        return prefs().getBoolean("bg_base_shown", false);
    }

    public boolean isBg2Shown() {
        return prefs().getBoolean("bg_2_shown", false);
    }

    public boolean isBg11Shown() {
        return prefs().getBoolean("bg_11_shown", false);
    }
}
