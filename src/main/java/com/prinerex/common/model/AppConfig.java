/*
 * Holds app-wide settings as one persisted QsProperties instance backed by the name "AppConfig".
 * Each @Property field is written by savePropertiesByQsPlugin under its own name, restored by
 * readPropertiesByQsPlugin and reset to its Java default by clearPropertiesByQsPlugin. The login
 * id lives in field a: isLogin, getLoginId, logout and setLoginId all read or write it, and both
 * setters call commit() right away. Static helpers build storage paths from the app's external
 * files directory. The Downloads and DCIM lookups first check the write-storage permission; when
 * it is missing they start a request and return null.
 */
package com.prinerex.common.model;

import android.Manifest;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bootstrap.DcimPermissionListener;
import app.bootstrap.DownloadPermissionListener;

import com.garletix.annotation.permission.Permission;
import com.garletix.annotation.properties.AutoProperty;
import com.garletix.annotation.properties.Property;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.permission.PermissionHelper;
import com.garletix.qsbase.plugin.property.QsProperties;

import java.io.File;
import java.util.Map;

@AutoProperty
public class AppConfig extends QsProperties {
    @Property public String appVersionName;                   // 版本名称
    @Property public boolean isSupport3DTouch;                // 是否支持3dTouch
    @Property public boolean isPushClose;                     // 是否关闭推送
    @Property public boolean isNotUploadDeviceInfo;           // 是否不上传设备信息
    @Property public boolean isShowChallengeInkTips;          // 是否显示挑战时，开始挑战不蘸墨的提示
    @Property public boolean isShowPrivacyPolicy2;            // 是否显示隐私协议2
    @Property public boolean isCommunityWhenExitApp;          // 退出应用时是否跳转社区
    @Property public String practiceBookLastInputText;        // 上次输入的检测文字
    @Property public String practiceBookLastFontId;           // 上次输入检测的字体

    @Property private String a;                                // 用户ID，其值为NO_LOGIN_ID时为未登录，其他值为存在登录用户
    @Property public int offlineHostType;                     // offline 域名类型
    @Property public boolean offlineProxyEnable;              // offline是否启用代理
    @Property public String offlineProxyHost;                 // offline代理host
    @Property public boolean offlineDisableEncrypt;           // offline是否禁止加密
    @Property public boolean isLoadOldUserData;               // 是否已经加载过老用户信息
    @Property public boolean isNotFirstInstall;               // 是否非首次安装、运行app
    @Property public int defaultMusicVersion;                 // 默认背景音版本

    public String appUpdateDownloadUrl;                       // 版本更新信息的下载地址
    public String appUpdateState ;                            // 是否需要更新版本：0表示强制更新，1非强制更新
    public String pushDeviceToken;                            // 推送token

    /**
     * Sentinel login id: logout stores it so that isLogin turns false while a stays non-null, and
     * getLoginId falls back to it so that callers never get null.
     */
    private final String NO_LOGIN_ID = "NoLogin";
    private static AppConfig APP_CONFIG;

    private AppConfig(String fileName) {
        super(fileName);
    }

    /**
     * Lazily builds the single instance. The second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static AppConfig getInstance() {
        if (APP_CONFIG == null) {
            synchronized (AppConfig.class) {
                if (APP_CONFIG == null) {
                    APP_CONFIG = new AppConfig("AppConfig");
                }
            }
        }
        return APP_CONFIG;
    }

    /**
     * Returns NO_LOGIN_ID both before any login (a is null) and after logout, so the result alone
     * cannot tell those two states apart.
     */
    @NonNull
    public String getLoginId() {
        return a == null ? NO_LOGIN_ID : a;
    }

    /**
     * 应用强制更新
     */
    public boolean isAppForceUpdate() {
        // True only for state "0" with a non-empty URL. For example, state "0" with a null URL
        // gives false, so a missing link never forces an update.
        return "0".equals(appUpdateState) && !TextUtils.isEmpty(appUpdateDownloadUrl);
    }

    /**
     * 是否提示更新app
     */
    public boolean isAppShouldUpdate() {
        // Needs state "1" plus a non-empty URL. Because state cannot equal both "0" and "1", this
        // and isAppForceUpdate are never true together.
        return "1".equals(appUpdateState) && !TextUtils.isEmpty(appUpdateDownloadUrl);
    }

    public boolean isLogin() {
        // A null a (nothing stored yet, or after clearPropertiesByQsPlugin) and the sentinel both
        // count as logged out.
        return a != null && !NO_LOGIN_ID.equals(a);
    }

    public void logout() {
        // Stores the sentinel rather than null, then commits so the logged-out state is written at
        // once.
        a = NO_LOGIN_ID;
        commit();
    }

    public void setLoginId(String loginId) {
        this.a = loginId;
        commit();
    }

    public static String getAppRootPath() {
        // For an external files directory of /x/files, this gives /x/files/writing.
        return getSdcardRootPath() + "/writing";
    }

    public static String getSdcardRootPath() {
        // getExternalFilesDir can return null when external storage is unavailable; the app's
        // internal files directory is used in that case.
        File externalFilesDir = QsHelper.getApplication().getExternalFilesDir("");
        if (externalFilesDir == null) {
            externalFilesDir = QsHelper.getApplication().getFilesDir();
        }
        return externalFilesDir.getAbsolutePath();
    }

    public static String getUserRootPath(String userId) {
        // The branch follows the stored login state, not the argument. When logged in, userId is
        // appended with no separator, so "42" gives <root>/writing/.user_id42. Otherwise every
        // caller shares <root>/writing/nouser.
        if (getInstance().isLogin()) {
            return getAppRootPath() + "/.user_id" + userId;
        } else {
            return getAppRootPath() + "/nouser";
        }
    }

    /**
     * Resets all 17 persisted fields. Here a becomes null rather than NO_LOGIN_ID, which isLogin
     * still treats as logged out.
     */
    @Override public void clearPropertiesByQsPlugin() {
        super.clearPropertiesByQsPlugin();
        a                          = null;
        offlineHostType            = 0;
        offlineProxyEnable         = false;
        offlineProxyHost           = null;
        offlineDisableEncrypt      = false;
        isLoadOldUserData          = false;
        isNotFirstInstall          = false;
        appVersionName             = null;
        isSupport3DTouch           = false;
        isPushClose                = false;
        isNotUploadDeviceInfo      = false;
        isShowChallengeInkTips     = false;
        isShowPrivacyPolicy2       = false;
        isCommunityWhenExitApp     = false;
        practiceBookLastInputText  = null;
        practiceBookLastFontId     = null;
        defaultMusicVersion        = 0;
    }

    @Override public void readPropertiesByQsPlugin(Map properties) {
        super.readPropertiesByQsPlugin(properties);
        // Each key here must match the one used in savePropertiesByQsPlugin, or the field reads
        // back as its default.
        a                          = getString(properties, "a");
        offlineHostType            = getInt(properties, "offlineHostType");
        offlineProxyEnable         = getBoolean(properties, "offlineProxyEnable");
        offlineProxyHost           = getString(properties, "offlineProxyHost");
        offlineDisableEncrypt      = getBoolean(properties, "offlineDisableEncrypt");
        isLoadOldUserData          = getBoolean(properties, "isLoadOldUserData");
        isNotFirstInstall          = getBoolean(properties, "isNotFirstInstall");
        appVersionName             = getString(properties, "appVersionName");
        isSupport3DTouch           = getBoolean(properties, "isSupport3DTouch");
        isPushClose                = getBoolean(properties, "isPushClose");
        isNotUploadDeviceInfo      = getBoolean(properties, "isNotUploadDeviceInfo");
        isShowChallengeInkTips     = getBoolean(properties, "isShowChallengeInkTips");
        isShowPrivacyPolicy2       = getBoolean(properties, "isShowPrivacyPolicy2");
        isCommunityWhenExitApp     = getBoolean(properties, "isCommunityWhenExitApp");
        practiceBookLastInputText  = getString(properties, "practiceBookLastInputText");
        practiceBookLastFontId     = getString(properties, "practiceBookLastFontId");
        defaultMusicVersion        = getInt(properties, "defaultMusicVersion");
    }

    @Override public void savePropertiesByQsPlugin() {
        super.savePropertiesByQsPlugin();
        // Writes the same 17 keys that readPropertiesByQsPlugin reads, one per @Property field.
        putString("a", a);
        putInt("offlineHostType", offlineHostType);
        putBoolean("offlineProxyEnable", offlineProxyEnable);
        putString("offlineProxyHost", offlineProxyHost);
        putBoolean("offlineDisableEncrypt", offlineDisableEncrypt);
        putBoolean("isLoadOldUserData", isLoadOldUserData);
        putBoolean("isNotFirstInstall", isNotFirstInstall);
        putString("appVersionName", appVersionName);
        putBoolean("isSupport3DTouch", isSupport3DTouch);
        putBoolean("isPushClose", isPushClose);
        putBoolean("isNotUploadDeviceInfo", isNotUploadDeviceInfo);
        putBoolean("isShowChallengeInkTips", isShowChallengeInkTips);
        putBoolean("isShowPrivacyPolicy2", isShowPrivacyPolicy2);
        putBoolean("isCommunityWhenExitApp", isCommunityWhenExitApp);
        putString("practiceBookLastInputText", practiceBookLastInputText);
        putString("practiceBookLastFontId", practiceBookLastFontId);
        putInt("defaultMusicVersion", defaultMusicVersion);
    }

    @Nullable
    @Permission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE,
            showToastWhenReject = true,
            toastText = "\u4e3a\u4e86\u6b63\u5e38\u4f7f\u7528\u56fe\u7247\u9884\u89c8\u3001\u4e0b\u8f7d\u3001\u5c55\u793a\u3001\u4f5c\u54c1\u4e0a\u4f20\u7b49\u670d\u52a1\uff0c\u8bf7\u5141\u8bb8\u5199\u5b57\u5148\u751f\u4f7f\u7528\u5b58\u50a8\u6743\u9650\u3002")
    public static String getDownloadPath() {
        //无存储权限时发起权限申请并返回null
        String[] strings = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With the permission already granted, returns the public Downloads directory straight
        // away.
        if (PermissionHelper.isPermissionGranted(strings)) {
            return getDownloadPath_QsPermission_0();
        }
        // Without the permission, starts a request with a DownloadPermissionListener and returns
        // null at once. This call never delivers the path, so callers must handle null.
        PermissionHelper.getInstance().startRequestPermission(new DownloadPermissionListener(), true,
                "\u4e3a\u4e86\u6b63\u5e38\u4f7f\u7528\u56fe\u7247\u9884\u89c8\u3001\u4e0b\u8f7d\u3001\u5c55\u793a\u3001\u4f5c\u54c1\u4e0a\u4f20\u7b49\u670d\u52a1\uff0c\u8bf7\u5141\u8bb8\u5199\u5b57\u5148\u751f\u4f7f\u7528\u5b58\u50a8\u6743\u9650\u3002",
                strings);
        return null;
    }

    /**
     * Reads the public Downloads directory with no permission check; getDownloadPath calls it only
     * after confirming the permission.
     */
    public static String getDownloadPath_QsPermission_0() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
    }

    @Nullable
    @Permission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE,
            showToastWhenReject = true,
            toastText = "\u4e3a\u4e86\u6b63\u5e38\u4f7f\u7528\u56fe\u7247\u9884\u89c8\u3001\u4e0b\u8f7d\u3001\u5c55\u793a\u3001\u4f5c\u54c1\u4e0a\u4f20\u7b49\u670d\u52a1\uff0c\u8bf7\u5141\u8bb8\u5199\u5b57\u5148\u751f\u4f7f\u7528\u5b58\u50a8\u6743\u9650\u3002")
    public static String getDCIMPath() {
        //无存储权限时发起权限申请并返回null
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Same flow as getDownloadPath, but for the public DCIM directory, using a
        // DcimPermissionListener when the permission is missing.
        if (PermissionHelper.isPermissionGranted(permissions)) {
            return getDCIMPath_QsPermission_1();
        }
        PermissionHelper.getInstance().startRequestPermission(new DcimPermissionListener(), true,
                "\u4e3a\u4e86\u6b63\u5e38\u4f7f\u7528\u56fe\u7247\u9884\u89c8\u3001\u4e0b\u8f7d\u3001\u5c55\u793a\u3001\u4f5c\u54c1\u4e0a\u4f20\u7b49\u670d\u52a1\uff0c\u8bf7\u5141\u8bb8\u5199\u5b57\u5148\u751f\u4f7f\u7528\u5b58\u50a8\u6743\u9650\u3002",
                permissions);
        return null;
    }

    /**
     * Reads the public DCIM directory with no permission check; getDCIMPath calls it only once the
     * permission is granted.
     */
    public static String getDCIMPath_QsPermission_1() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
    }
}
