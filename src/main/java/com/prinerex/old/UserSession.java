package com.prinerex.old;

import android.os.Environment;

import com.garletix.qsbase.common.utils.QsHelper;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;

import app.util.AppUtils;

/**
 * The logged-in user as the older screens read it: a numeric id, 0 when nobody is logged in, and the
 * names, picture and folders of the user.
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public int getUserId() {
        return AppUtils.parseIntSafe(UserConfig.getInstance().getUserId());
    }

    /** An older login screen's user logs in for the whole app, as the login screens do: the profile is fetched and stored (off the main thread). */
    public void logIn(int userId) {
        ModelUserInfoJava profile = QsHelper.getHttpHelper().create(UserHttp.class).requestUserInfoNew(String.valueOf(userId));
        if (profile != null && profile.data != null) {
            profile.data.userId = String.valueOf(userId);
            UserConfig.getInstance().updateUserInfo(profile);
        }
    }

    public int getAccountId() {
        return getUserId();
    }

    public String getUserIdStr() {
        return String.valueOf(getUserId());
    }

    /** The identity the older requests send for the user: the user's id. */
    public String getToken() {
        return getUserIdStr();
    }

    /** The key under which the user's choices (a font style) are kept: the user's id. */
    public String getFontKey() {
        return getUserIdStr();
    }

    /** The login name of the account. */
    public String getAccount() {
        return UserConfig.getInstance().getUserAccountName();
    }

    /** The account's name, as the Weibo friends screen shows it. */
    public String getAccountName() {
        return getAccount();
    }

    /**
     * True when a user is logged in; else a toast asks to log in and the login screen opens (the
     * user then taps again).
     */
    public boolean checkLogin(android.app.Activity activity, com.prinerex.function.search.LoginCallback callback) {
        if (UserConfig.isLogin()) return true;
        android.widget.Toast.makeText(activity, com.prinerex.R.string.str_old_not_login, android.widget.Toast.LENGTH_SHORT).show();
        activity.startActivity(new android.content.Intent().setClassName(activity, "com.prinerex.account.AccountActivity"));
        return false;
    }

    public String getUserName() {
        return UserConfig.getInstance().nikeName;
    }

    /** Who a created font is from: the user's name. */
    public String getFrom() {
        return getUserName();
    }

    public String getUserImgUrl() {
        return UserConfig.getInstance().userPhotoUrl;
    }

    /** The user's folder under the storage root: "writing/.user_idN", or "writing/nouser". */
    public String getUserDirName() {
        return UserConfig.getInstance().getUserPath();
    }

    /** The user's folder under the app's root folder ("writing"): ".user_idN", or "nouser". */
    public String getUserFolder() {
        return getUserDirName().substring("writing/".length());
    }

    /** The personal fonts' folder, relative to the external storage. */
    public String getDataDirName() {
        String root = AppConfig.getSdcardRootPath();
        String external = Environment.getExternalStorageDirectory().getPath();
        if (root.startsWith(external)) root = root.substring(external.length());
        return root + "/writing/.personalfont";
    }

    /** 1 while a user is logged in, 0 when nobody is. */
    public int getLoginState() {
        return UserConfig.isLogin() ? 1 : 0;
    }

    public String getNickName() {
        return getUserName();
    }

    public String getHeadUrl() {
        return getUserImgUrl();
    }

    public String getHeadImageUrl() {
        return getUserImgUrl();
    }

    /** The full path of the user's folder, where the user's works are kept. */
    public String getFontDirPath() {
        return AppConfig.getSdcardRootPath() + "/" + getUserDirName();
    }

    /** The user's folder under the app's root folder, as getUserFolder. */
    public String getFolderName() {
        return getUserFolder();
    }

    public String getUserPath() {
        return getUserFolder();
    }
}
