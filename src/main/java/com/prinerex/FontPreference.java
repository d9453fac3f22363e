/*
 * Persists settings and per-user progress in the preference store named font_config, through
 * PreferenceUtil's typed get and put helpers, with the application object as Context. One shared
 * instance is created on first use. Most values sit under keys concatenated from a user id, login
 * name, user path or font id plus a fixed suffix, so a getter and setter only meet when they build
 * the same string. Many later methods forward to earlier ones and so share their keys.
 */
package com.prinerex;

import android.content.Context;

import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.PreferenceUtil;

public class FontPreference extends PreferenceUtil {
    /**
     * Name of the underlying preference file; changing it means reads start from the defaults and
     * earlier values stay under the old name.
     */
    private static final String PREFERENCE_NAME = "font_config";

    private static final String TEMP_FEEDBACK_CONTENT = "temp_feedback_content";

    private static final String MESSAGE_COPY_ID_MAX = "copy_id_max";
    private static final String MESSAGE_COLLECT_ID_MAX = "collect_id_max";
    private static final String MESSAGE_COMMENT_ID_MAX = "comment_id_max";

    private static final String PRE_LOGING_NAME = "user_login_name";
    private static final String USER_ID = "user_id";
    private static final String STATUS = "status";

    private static final String APP_VERSION = "app_version";

    /**
     * Created lazily by getInstance and then reused for the rest of the process.
     */
    private static FontPreference instance;

    private FontPreference() {
        super(PREFERENCE_NAME);
    }

    public static FontPreference getInstance() {
        if (instance == null) {
            instance = new FontPreference();
        }
        return instance;
    }

    /**
     * Supplies the application object as the Context the base class uses to reach storage.
     */
    @Override
    protected Context getContext() {
        return FontApplication.getInstance();
    }

    private static final String INSTALLED = "installed";

    public boolean getInstalled() {
        return getBool(INSTALLED, false);
    }

    public void setInstalled(boolean install) {
        putBool(INSTALLED, install);
    }

    public String getTempFeedbackContent() {
        return getString(TEMP_FEEDBACK_CONTENT, "");
    }

    public void setTempFeedbackContent(String content) {
        putString(TEMP_FEEDBACK_CONTENT, content);
    }

    public String getPreLoginName() {
        return getString(PRE_LOGING_NAME, null);
    }

    public void setPreLoginName(String name) {
        putString(PRE_LOGING_NAME, name);
    }

    public int getUserId() {
        // Falls back to -10 when no id was saved; a saved -10 reads back the same, so the two
        // cases can't be told apart.
        return getInt(USER_ID, -10);
    }

    public void setUserId(int id) {
        putInt(USER_ID, id);
    }

    public boolean getUserStatus() {
        return getBool(STATUS, false);
    }

    public void setUserStatus(boolean status) {
        putBool(STATUS, status);
    }

    public int getMessageCopyIdMax(int user_id, String accountLoginName) {
        // Key is the id, an underscore, the login name and the suffix, with nothing between name
        // and suffix: user 7 named amy gives 7_amycopy_id_max. A null name is concatenated as the
        // text null.
        return getInt(user_id + "_" + accountLoginName + MESSAGE_COPY_ID_MAX, 0);
    }

    public void setMessageCopyIdMax(int user_id, String accountLoginName, int id) {
        putInt(user_id + "_" + accountLoginName + MESSAGE_COPY_ID_MAX, id);
    }

    public int getMessageCollectIdMax(int user_id, String accountLoginName) {
        return getInt(user_id + "_" + accountLoginName + MESSAGE_COLLECT_ID_MAX, 0);
    }

    public void setMessageCollectIdMax(int user_id, String accountLoginName, int id) {
        putInt(user_id + "_" + accountLoginName + MESSAGE_COLLECT_ID_MAX, id);
    }

    public int getMessageCommentIdMax(int user_id, String accountLoginName) {
        return getInt(user_id + "_" + accountLoginName + MESSAGE_COMMENT_ID_MAX, 0);
    }

    public void setMessageCommentIdMax(int user_id, String accountLoginName, int id) {
        putInt(user_id + "_" + accountLoginName + MESSAGE_COMMENT_ID_MAX, id);
    }

    public void setCharScore(int font_id, int position, int score) {
        // Key is the current user's path, font id and position joined by slashes, e.g. path /u1,
        // font 3, position 12 gives /u1/3/12; an unsaved position scores 0.
        putInt(CurrentUserInfoContainer.getInstance().getPath() + "/" + font_id + "/" + position, score);
    }

    public int getCharScore(int font_id, int position) {
        return getInt(CurrentUserInfoContainer.getInstance().getPath() + "/" + font_id + "/" + position, 0);
    }

    public int getCharNumber(int font_id) {
        // Uses the path and font id alone, e.g. /u1/3, one segment above the per-position score
        // keys.
        return getInt(CurrentUserInfoContainer.getInstance().getPath() + "/" + font_id, 0);
    }

    public void setCharNumber(int font_id, int positon) {
        putInt(CurrentUserInfoContainer.getInstance().getPath() + "/" + font_id, positon);
    }

    public boolean shouldShowNewVersionNavi(String nowversion) {
        boolean result = false;
        Debug.i("", "nowversion=" + nowversion);
        // Returns true only when nowversion differs from the stored version and saves it in the
        // same call, so a repeat call with the same version returns false; a null nowversion
        // throws NullPointerException at equals.
        if (!nowversion.equals(getString(APP_VERSION, ""))) {
            result = true;
            Debug.i("", "version is change，SHOW NAVI");
            putString(APP_VERSION, nowversion);
        } else {
            Debug.i("", "version not change");
        }
        return result;
    }

    // ---- login ----

    public void setLoggedIn(boolean loggedIn) {
        // Login state shares the status key with setUserStatus, so either setter overwrites the
        // other.
        setUserStatus(loggedIn);
    }

    public String getLastLoginName() {
        // These login-name methods all read or write the one user_login_name key, whose default is
        // null.
        return getPreLoginName();
    }

    public void setLastLoginName(String name) {
        setPreLoginName(name);
    }

    public void setLoginName(String name) {
        setPreLoginName(name);
    }

    // ---- the newest message of each kind that was seen ----

    private static final String MESSAGE_ID_MAX = "message_id_max";
    private static final String MESSAGE_FANS_ID_MAX = "fans_id_max";

    public int getLastMessageId(int user_id, String accountLoginName) {
        return getInt(user_id + "_" + accountLoginName + MESSAGE_ID_MAX, 0);
    }

    public void setLastMessageId(int user_id, String accountLoginName, int id) {
        putInt(user_id + "_" + accountLoginName + MESSAGE_ID_MAX, id);
    }

    public int getLastFavouredId(int user_id, String accountLoginName) {
        // Forwards to the collect counter, so it shares a key with getMaxLikeId and
        // getMessageCollectIdMax.
        return getMessageCollectIdMax(user_id, accountLoginName);
    }

    public void saveLastFavouredId(int user_id, String accountLoginName, int id) {
        setMessageCollectIdMax(user_id, accountLoginName, id);
    }

    public int getLastWrittenId(int user_id, String accountLoginName) {
        // Shares the copy counter key with getMaxCopyId and getMessageCopyIdMax.
        return getMessageCopyIdMax(user_id, accountLoginName);
    }

    public void saveLastWrittenId(int user_id, String accountLoginName, int id) {
        setMessageCopyIdMax(user_id, accountLoginName, id);
    }

    public int getMaxCopyId(int user_id, String accountLoginName) {
        return getMessageCopyIdMax(user_id, accountLoginName);
    }

    public int getMaxLikeId(int user_id, String accountLoginName) {
        return getMessageCollectIdMax(user_id, accountLoginName);
    }

    public int getMaxCommentId(int user_id, String accountLoginName) {
        return getMessageCommentIdMax(user_id, accountLoginName);
    }

    public int getMaxFansId(int user_id, String accountLoginName) {
        // Reads the fans_id_max key built with the same id, name and suffix pattern; 0 when
        // absent.
        return getInt(user_id + "_" + accountLoginName + MESSAGE_FANS_ID_MAX, 0);
    }

    // ---- scores and positions in a copybook ----

    public void setScore(int font_id, int position, int score) {
        // Writes under the current user's path; setScore with an explicit path builds the same
        // key, so both reach one entry when that path equals CurrentUserInfoContainer's path.
        setCharScore(font_id, position, score);
    }

    public int getScore(String userPath, int font_id, int position) {
        return getInt(userPath + "/" + font_id + "/" + position, 0);
    }

    public void setScore(String userPath, int font_id, int position, int score) {
        putInt(userPath + "/" + font_id + "/" + position, score);
    }

    public void setPosition(int font_id, int position) {
        setCharNumber(font_id, position);
    }

    public int getPosition(String userPath, int font_id) {
        return getInt(userPath + "/" + font_id, 0);
    }

    public void setPosition(String userPath, int font_id, int position) {
        putInt(userPath + "/" + font_id, position);
    }

    public void resetProgress(int font_id) {
        // Only the stored position returns to 0; per-position scores under the same font keep
        // their values.
        setCharNumber(font_id, 0);
    }

    // ---- the practice reminder ----

    private static final String ALARM_SWITCH = "alarm_switch";
    private static final String ALARM_TIME = "alarm_time";
    private static final String ALARM_DAYS = "alarm_days";

    public boolean getAlarmNotifySwitch() {
        return getBool(ALARM_SWITCH, false);
    }

    public void setAlarmNotifySwitch(boolean on) {
        putBool(ALARM_SWITCH, on);
    }

    public boolean isAlarmEnabled() {
        return getAlarmNotifySwitch();
    }

    public void setAlarmEnabled(boolean on) {
        setAlarmNotifySwitch(on);
    }

    /** "HH:MM" */
    public String getAlarmTime() {
        // Returned as stored, not parsed or checked here.
        return getString(ALARM_TIME, "20:00");
    }

    public void setAlarmTime(String time) {
        putString(ALARM_TIME, time);
    }

    /** The week days picked, as the day picker writes them. */
    public String getAlarmDays() {
        return getString(ALARM_DAYS, "");
    }

    public void setAlarmDays(String days) {
        putString(ALARM_DAYS, days);
    }

    // ---- exercise book ----

    public String getExerciseText(int user_id) {
        // Keyed by user id alone with an _exercise_text suffix, e.g. 7_exercise_text, so unlike
        // the message counters it does not involve the login name.
        return getString(user_id + "_exercise_text", "");
    }

    public void setExerciseText(int user_id, String text) {
        putString(user_id + "_exercise_text", text);
    }

    public void saveExerciseText(int user_id, String text) {
        setExerciseText(user_id, text);
    }

    public String getSavedText(int user_id) {
        return getExerciseText(user_id);
    }

    public String getStyleName(int user_id) {
        return getString(user_id + "_exercise_style", "");
    }

    public void setStyleName(int user_id, String style) {
        putString(user_id + "_exercise_style", style);
    }

    public void setState(int user_id, int state) {
        // Written as an int under the user id plus _exercise_state, e.g. 7_exercise_state.
        putInt(user_id + "_exercise_state", state);
    }

    // ---- local copies and times ----

    public String getLocalUpdateTime(int user_id, int font_id) {
        // Key joins user and font ids, e.g. 7_3_update_time; the default is the string "0", not a
        // number.
        return getString(user_id + "_" + font_id + "_update_time", "0");
    }

    public boolean isModelCopied(String userDir) {
        // These keys append a suffix straight to the directory text, e.g. /u1 gives
        // /u1_model_copied; all three default to false.
        return getBool(userDir + "_model_copied", false);
    }

    public boolean isFontCopied(String userDir) {
        return getBool(userDir + "_font_copied", false);
    }

    public boolean isFontBgCopied(String userDir) {
        return getBool(userDir + "_fontbg_copied", false);
    }

    /** When the book group was last fetched, "" when never. */
    public String getFetchTime(int user_id, int set_id) {
        return getString(user_id + "_" + set_id + "_fetch_time", "");
    }

    public void saveFollowTime(int user_id, int set_id, long time) {
        // Uses the _follow_time suffix, a key separate from the _fetch_time one read by
        // getFetchTime.
        putString(user_id + "_" + set_id + "_follow_time", String.valueOf(time));
    }

    public void updateBookListTime(int user_id, int set_id, long time) {
        // Stores the long as decimal text, e.g. 1500 becomes "1500", under the key getFetchTime
        // reads.
        putString(user_id + "_" + set_id + "_fetch_time", String.valueOf(time));
    }
}
