package com.prinerex;

import android.content.Context;

import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.PreferenceUtil;

public class FontPreference extends PreferenceUtil {
    private static final String PREFERENCE_NAME = "font_config";

    private static final String TEMP_FEEDBACK_CONTENT = "temp_feedback_content";

    private static final String MESSAGE_COPY_ID_MAX = "copy_id_max";
    private static final String MESSAGE_COLLECT_ID_MAX = "collect_id_max";
    private static final String MESSAGE_COMMENT_ID_MAX = "comment_id_max";

    private static final String PRE_LOGING_NAME = "user_login_name";
    private static final String USER_ID = "user_id";
    private static final String STATUS = "status";

    private static final String APP_VERSION = "app_version";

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
        putInt(CurrentUserInfoContainer.getInstance().getPath() + "/" + font_id + "/" + position, score);
    }

    public int getCharScore(int font_id, int position) {
        return getInt(CurrentUserInfoContainer.getInstance().getPath() + "/" + font_id + "/" + position, 0);
    }

    public int getCharNumber(int font_id) {
        return getInt(CurrentUserInfoContainer.getInstance().getPath() + "/" + font_id, 0);
    }

    public void setCharNumber(int font_id, int positon) {
        putInt(CurrentUserInfoContainer.getInstance().getPath() + "/" + font_id, positon);
    }

    public boolean shouldShowNewVersionNavi(String nowversion) {
        boolean result = false;
        Debug.i("", "nowversion=" + nowversion);
        if (!nowversion.equals(getString(APP_VERSION, ""))) {
            result = true;
            Debug.i("", "version is change，SHOW NAVI");
            putString(APP_VERSION, nowversion);
        } else {
            Debug.i("", "version not change");
        }
        return result;
    }
}
