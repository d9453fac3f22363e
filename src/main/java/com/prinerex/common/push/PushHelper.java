/*
 * Sets up and controls Umeng push for the app. preInit and initPush only post tasks to the work
 * thread pool. The two _QsThread_ methods read the app key, channel and message secret from the
 * application's manifest meta-data and call UMConfigure. When all three values are present,
 * initPush_QsThread_1 also registers the PushAgent with a PushRegisterCallback and sets its
 * message and click handlers. registerPush and unRegisterPush switch the agent on or off and, for
 * a logged-in user, add or remove an alias built from the user id. The alias type depends on the
 * debug flag, so both directions stay consistent. saveDeviceTokenToConfig keeps the latest device
 * token in AppConfig, but only in debug builds.
 */
package com.prinerex.common.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.prinerex.FontApplication;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import app.push.PushClickHandler;
import app.push.PushInitTask;
import app.push.PushMessageHandler;
import app.push.PushPreInitTask;

public class PushHelper extends QsModel {
    private static final String TAG                = "PushHelper";
    /**
     * Manifest meta-data key names, not the values themselves; both init paths look them up under
     * the application element.
     */
    private static final String UMENG_APPKEY       = "UMENG_APPKEY";
    private static final String UMENG_CHANNEL      = "UMENG_CHANNEL";
    /**
     * Alias types: debug builds use the test type, so test devices and release devices are
     * addressed separately.
     */
    private static final String PUSH_ALIAS_TYPE_TEST = "HANDWRITINGTEST";
    private static final String PUSH_ALIAS_TYPE      = "HANDWRITING";
    private static final String MESSAGE_SECRET_KEY   = "UMENG_MESSAGE_SECRET";

    /**
     * Returns at once; the actual pre-initialisation runs in a PushPreInitTask on a work thread.
     */
    @ThreadPoint(ThreadType.WORK)
    public static void preInit(Context context) {
        QsThreadPollHelper.runOnWorkThread(new PushPreInitTask(context));
    }

    @ThreadPoint(ThreadType.WORK)
    public static void initPush(Context context) {
        QsThreadPollHelper.runOnWorkThread(new PushInitTask(context));
    }

    /**
     * Disables push delivery on the application's agent and logs the result of the asynchronous
     * call. If a user is logged in, it also deletes that user's alias.
     */
    public static void unRegisterPush() {
        PushAgent mPushAgent = PushAgent.getInstance(QsHelper.getApplication());
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                L.i(TAG, "unRegisterPush.....disable onSuccess");
            }

            @Override
            public void onFailure(String code, String message) {
                L.e(TAG, "unRegisterPush.....disable onFailure " + " " + code + "  " + message);
            }
        });

        if (UserConfig.isLogin()) {
            // The alias type must match the one used by addAlias, so the same debug check picks
            // it.
            mPushAgent.deleteAlias(UserConfig.getInstance().getUserId(), FontApplication.getInstance().isDebug() ? PUSH_ALIAS_TYPE_TEST : PUSH_ALIAS_TYPE, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean success, String message) {
                    L.i(TAG, "unRegisterPush ....success:" + success + "   message:" + message);
                }
            });
        }
    }

    /**
     * Mirrors unRegisterPush: enables delivery, then binds the logged-in user's id as an alias so
     * pushes can target that user.
     */
    public static void registerPush() {
        PushAgent mPushAgent = PushAgent.getInstance(QsHelper.getApplication());
        mPushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                L.i(TAG, "enable push..... onSuccess");
            }

            @Override
            public void onFailure(String code, String message) {
                L.e(TAG, "enable push..... onFailure  code:" + code + "  msg:" + message);
            }
        });

        if (UserConfig.isLogin()) {
            mPushAgent.addAlias(UserConfig.getInstance().getUserId(), FontApplication.getInstance().isDebug() ? PUSH_ALIAS_TYPE_TEST : PUSH_ALIAS_TYPE, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    L.i(TAG, "setAlias.....success:" + isSuccess + "  message:" + message);
                }
            });
        }
    }

    /**
     * Package-private; PushRegisterCallback calls it after registration succeeds. It writes only
     * when the build is debug and the token is non-null and differs from the stored one. For
     * example, a stored "a" with a new "a" causes no write. commit persists the change.
     */
    static void saveDeviceTokenToConfig(String token) {
        if (QsHelper.isDebug()) {
            String localToken = AppConfig.getInstance().pushDeviceToken;
            if (token != null && !token.equals(localToken)) {
                AppConfig.getInstance().pushDeviceToken = token;
                AppConfig.getInstance().commit();
            }
        }
    }

    /**
     * Pre-initialises the SDK only when both the app key and the channel are found. A
     * NameNotFoundException leaves appInfo null, so the method falls through to the error log.
     */
    public static void preInit_QsThread_0(Context context) {
        ApplicationInfo appInfo = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String appKey = null;
        String channel = null;

        if (appInfo != null && appInfo.metaData != null) {
            Object appKeyValue = appInfo.metaData.get(UMENG_APPKEY);
            if (appKeyValue != null) {
                // Manifest meta-data values can come back as non-String types, so they are
                // converted with String.valueOf instead of being cast.
                appKey = String.valueOf(appKeyValue);
            }
            Object channelValue = appInfo.metaData.get(UMENG_CHANNEL);
            if (channelValue != null) {
                channel = String.valueOf(channelValue);
            }
        }
        if (appKey != null && channel != null) {
            UMConfigure.preInit(context, appKey, channel);
        } else {
            L.e(TAG, "preInit....... pushAppKey is null");
        }
    }

    /**
     * Fully initialises push only when the secret, app key and channel are all present; any one of
     * them missing means just an error log and no PushAgent setup.
     */
    public static void initPush_QsThread_1(Context context) {
        ApplicationInfo appInfo = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String pushAppKey = null;
        String pushChannel = null;
        String pushSecret = null;

        if (appInfo != null && appInfo.metaData != null) {
            Object secretValue = appInfo.metaData.get(MESSAGE_SECRET_KEY);
            if (secretValue != null) {
                pushSecret = String.valueOf(secretValue);
            }
            Object appKeyValue = appInfo.metaData.get(UMENG_APPKEY);
            if (appKeyValue != null) {
                pushAppKey = String.valueOf(appKeyValue);
            }
            Object channelValue = appInfo.metaData.get(UMENG_CHANNEL);
            if (channelValue != null) {
                pushChannel = String.valueOf(channelValue);
            }

        }
        if (pushSecret != null && pushAppKey != null && pushChannel != null) {
            // The secret is passed only here, at full init; preInit_QsThread_0 uses just the key
            // and channel.
            UMConfigure.init(context, pushAppKey, pushChannel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
            UMConfigure.setLogEnabled(false);
            PushAgent mPushAgent = PushAgent.getInstance(context);

            L.e(TAG, "PushAgent register-------------------------------------------------");
            // Registration runs asynchronously; the device token arrives in
            // PushRegisterCallback.onSuccess, which also applies the user's on/off preference.
            mPushAgent.register(new PushRegisterCallback(mPushAgent));
            PushMessageHandler messageHandler = new PushMessageHandler();
            mPushAgent.setMessageHandler(messageHandler);
            PushClickHandler clickHandler = new PushClickHandler();
            mPushAgent.setNotificationClickHandler(clickHandler);

            // Notification behaviour is configured only on this success path, so a failed init
            // leaves the agent untouched.
            mPushAgent.setNotificationPlaySound(0);
            mPushAgent.setNotificationPlayLights(0);
            mPushAgent.setNotificationPlayVibrate(0);
            mPushAgent.setDisplayNotificationNumber(10);//最多推送10条
        } else {
            L.e(TAG, "initPush.......pushSecret or pushAppKey is null");
        }
    }
}
