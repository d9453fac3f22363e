// Stand-in for the ChuangLan ShanYan one-tap login SDK (com.chuanglan.shanyan_sdk.OneKeyLoginManager).
// One-tap login asks the mobile operator for the number of the SIM card; this machine has no SIM
// and no operator, so it answers as such a device does: init succeeds, while opening the login page
// fails (code 1023), and the app takes its other ways to log in. Every
// listener handed in is called back on the main thread.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginManager {
    public static final int CODE_INIT_SUCCESS = 1022;
    public static final int CODE_FAILED = 1023;

    private static OneKeyLoginManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialized;

    public static synchronized OneKeyLoginManager getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    public void init(Context context, String appId, final InitListener listener) {
        initialized = true;
        final String result = result(CODE_INIT_SUCCESS, "init success");
        mainHandler.post(() -> listener.getInitStatus(CODE_INIT_SUCCESS, result));
    }

    public void openLoginAuth(boolean finishOnLogin, final OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        final String result = noOperatorLogin();
        mainHandler.post(() -> openListener.getOpenLoginAuthStatus(CODE_FAILED, result));
    }

    public void finishAuthActivity() {
    }

    private String noOperatorLogin() {
        return result(CODE_FAILED, initialized ? "no SIM card: the operator's login is not available"
                : "not initialized");
    }

    private static String result(int code, String message) {
        try {
            return new JSONObject().put("innerCode", code).put("innerDesc", message).toString();
        } catch (JSONException e) {
            return message;
        }
    }
}
