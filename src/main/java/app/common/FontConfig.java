/*
 * Wraps the font_config preferences store with typed getters and setters for brush settings,
 * writing-grid and copy flags, press modes, per-paper update times and exercise progress. The
 * store is reached through a lazily created shared instance. Each method reads or writes one key
 * through PrefsBase, and getContext hands PrefsBase the application object as its Context. Several
 * keys begin with DraftManager's current draft directory name, so their values are kept apart per
 * draft and follow whatever directory is current at call time.
 */
package app.common;

import android.content.Context;

import com.prinerex.FontApplication;

import app.legacy.flow.DraftManager;
import app.util2.PrefsBase;

/**
 * @Description App维度的sharedPreferences配置类
 */

public class FontConfig extends PrefsBase{
    public static FontConfig instance;

    public FontConfig(){
        // Every value in this class lives in the single store named font_config.
        super("font_config");
    }

    /**
     * Creates the object on the first call and returns that same object on later calls.
     */
    public static FontConfig getInstance(){
        if(instance == null) instance = new FontConfig();
        return instance;
    }

    @Override public Context getContext(){
        return FontApplication.getInstance();
    }

    public void setBrushTypeId(int brushTypeId){
        // The empty tag makes AppLog substitute the app name.
        AppLog.verbose("", "set LastBrushTypeId=" + brushTypeId);
        putInt("id_brushtype", brushTypeId);
    }

    public int getBrushTypeId(){
        // When nothing has been saved, brush type defaults to 2, colour to #000000 and width to
        // 20.0.
        return getInt("id_brushtype", 2);
    }

    public String getBrushColor(){
        return getString("brushcolor", "#000000");
    }

    public void setBrushColor(String brushColor){
        putString("brushcolor", brushColor);
    }

    public void setBrushWidth(float brushWidth){
        putFloat("brushwidth", brushWidth);
    }

    public float getBrushWidth(){
        return getFloat("brushwidth", 20.0F);
    }

    public String getWritingBgIdInfo(){
        // Returns null when unset, so callers must handle a missing value.
        return getString("writing_bg_id_info", null);
    }

    public void setWritingBgIdInfo(String info){
        putString("writing_bg_id_info", info);
    }

    public void setUserStoredValue(String storedKey, int value){
        // The key is the draft dir name, a /, then storedKey. For example, dir d1 and key score
        // give d1/score, and the read default is 0.
        putInt(DraftManager.getInstance().getDraftDirName() + "/" + storedKey, value);
    }

    public int getUserStoredValue(String storedKey){
        return getInt(DraftManager.getInstance().getDraftDirName() + "/" + storedKey, 0);
    }

    public void setStoredValue(String prefix, String paperId, int value){
        putInt(prefix + "/" + paperId, value);
    }

    public int getStoredValue(String prefix, String paperId, int index){
        // The key is prefix/paperId/index. For example, prefix p, paper 7 and index 2 read p/7/2,
        // defaulting to 0.
        return getInt(prefix + "/" + paperId + "/" + index, 0);
    }

    public int getPersonalExercisePressMode(){
        return getInt("personalfont_exercise_book_press_mode", 0);
    }

    public int getPathStoredValue(String storedKey, String pathId){
        return getInt(storedKey + "/" + pathId, 0);
    }

    public void setPathStoredValue(String storedKey, String pathId, int index, int value){
        putInt(storedKey + "/" + pathId + "/" + index, value);
    }

    public int getMsgIdMax(int releaseType, String path){
        // There is no separator between path and suffix. Type 2 with path abc reads
        // 2_abcmsg_id_max, and the copy and fans variants follow the same pattern, all defaulting
        // to 0.
        return getInt(releaseType + "_" + path + "msg_id_max", 0);
    }

    public int getCopyIdMax(int releaseType, String path){
        return getInt(releaseType + "_" + path + "copy_id_max", 0);
    }

    public int getFansIdMax(int releaseType, String path){
        return getInt(releaseType + "_" + path + "fans_id_max", 0);
    }

    public void setExerciseCharStoredValue(String pathId, int index, int value){
        // Keys look like d1/ExerciseChar/p3/0. The read default of -1 lets callers tell an unset
        // index from a stored 0.
        putInt(DraftManager.getInstance().getDraftDirName() + "/ExerciseChar/" + pathId + "/" + index, value);
    }

    public int getExerciseCharStoredValue(String pathId, int index){
        return getInt(DraftManager.getInstance().getDraftDirName() + "/ExerciseChar/" + pathId + "/" + index, -1);
    }

    public void setExerciseStoredValue(String provHistoryAppId, int index, int value){
        // Same draft-scoped scheme without the ExerciseChar segment, e.g. d1/app5/0. Reads also
        // default to -1.
        putInt(DraftManager.getInstance().getDraftDirName() + "/" + provHistoryAppId + "/" + index, value);
    }

    public int getExerciseStoredValue(String provHistoryAppId, int index){
        return getInt(DraftManager.getInstance().getDraftDirName() + "/" + provHistoryAppId + "/" + index, -1);
    }

    public int getExerciseCharIndex(int paperId){
        // Per-paper key such as 12_exercise_char_index, defaulting to 0.
        return getInt(paperId + "_exercise_char_index", 0);
    }

    public void setExerciseCharIndex(int paperId, int index){
        putInt(paperId + "_exercise_char_index", index);
    }

    public void setCopyWriting11(boolean copyWriting_1_1){
        putBoolean("copy_writing_11", copyWriting_1_1);
    }

    public boolean isCopyWriting11(){
        return getBoolean("copy_writing_11", false);
    }

    public boolean isCopyWriting2(){
        return getBoolean("copy_writing_2", false);
    }

    public void setCopyWriting2(boolean copyWriting2){
        putBoolean("copy_writing_2", copyWriting2);
    }

    public void setDeleteLocalFont(boolean deleteLocalFont){
        putBoolean("delete_localfont", deleteLocalFont);
    }

    public boolean isDeleteLocalFont(){
        // Defaults to true when never set.
        return getBoolean("delete_localfont", true);
    }

    public void setModelId(int modelId){
        putInt("id_model", modelId);
    }

    public int getModelId(){
        // Returns -1 when no model id has been stored.
        return getInt("id_model", -1);
    }

    public void setPressMode(int mode){
        putInt("press_mode", mode);
    }

    public int getPressMode(){
        // Defaults to 1, while the personal exercise book press mode above defaults to 0.
        return getInt("press_mode", 1);
    }

    public void setBgUpdateTime(int paperId, String updateTime){
        // Times are stored as strings per paper, e.g. 12_bg_update_time. Both update-time getters
        // return "0" when unset.
        putString(paperId + "_bg_update_time", updateTime);
    }

    public String getBgUpdateTime(int paperId){
        return getString(paperId + "_bg_update_time", "0");
    }

    public void setTemplateUpdateTimeValue(int paperId, String updateTime){
        putString(paperId + "_template_update_time", updateTime);
    }

    public String getTemplateUpdateTime(int paperId){
        return getString(paperId + "_template_update_time", "0");
    }

    public void markBgCopied(String appId){
        // The key is copied_bgs followed directly by appId, e.g. copied_bgsA1. Templates use
        // copied_templates the same way.
        putBoolean("copied_bgs" + appId, true);
    }

    public boolean isBgCopied(String appId){
        return getBoolean("copied_bgs" + appId, false);
    }

    public void markTemplateCopied(String appId){
        putBoolean("copied_templates" + appId, true);
    }

    public boolean isTemplateCopied(String appId){
        // Logs the appId under the default tag before reading the flag.
        AppLog.info("", "path=" + appId);
        return getBoolean("copied_templates" + appId, false);
    }

    public boolean isXiaoMi5sPress(){
        return getBoolean("xiao_mi_5s_press", false);
    }

    public void setXiaoMi5sPress(boolean isXiaoMi5sPress){
        putBoolean("xiao_mi_5s_press", isXiaoMi5sPress);
    }

    /**
     * user_id defaults to 0, status to false and user_login_name to null.
     */
    public int getUserId(){
        return getInt("user_id", 0);
    }

    public boolean isStatus(){
        return getBoolean("status", false);
    }

    public String getUserLoginName(){
        return getString("user_login_name", null);
    }

    /**
     * The contour, grid and mi copy-writing flags all default to true, whereas copy_writing_11 and
     * copy_writing_2 default to false.
     */
    public boolean isCopyWritingContour(){
        return getBoolean("copy_writing_contour", true);
    }

    public void setCopyWritingContour(boolean b){
        putBoolean("copy_writing_contour", b);
    }

    public boolean isCopyWritingGrid(){
        return getBoolean("copy_writing_grid", true);
    }

    public void setCopyWritingGrid(boolean 是否打开田字格){
        putBoolean("copy_writing_grid", 是否打开田字格);
    }

    public boolean isCopyWritingMi(){
        return getBoolean("copy_writing_mi", true);
    }

    public void setCopyWritingMi(boolean b){
        putBoolean("copy_writing_mi", b);
    }
}
