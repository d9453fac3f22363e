/*
 * Runs five server requests: a nickname check, a nickname change, a password change, feedback and
 * an update check. Each one runs on a new background thread. Every method builds a list of form
 * parameters with an "act" key, sends it through the shared HttpClient instance, and reports back
 * through one callback of the LogicSettingsInterface it was given. The callback's first argument
 * tells whether the connection succeeded. The second is the parsed reply, or null when the body
 * was empty, parsing failed or the connection failed. Callbacks run on the worker thread, so
 * callers that touch views must switch to the UI thread themselves.
 */
package com.prinerex.function.settings;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.prinerex.Debug;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.CheckUpdateResponse;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.RequestResponse;
import app.util2.HttpClient;
import app.util2.UrlHasher;
import com.prinerex.util.PhoneUtil;
import com.prinerex.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * (1)检查昵称是否重复
 * (2)修改昵称
 * (3)修改密码
 * (4)反馈
 * (5)检查更新
 */
public class LogicSettings {
    private static final String TAG = "LogicSettings";
    /**
     * Created lazily in getInstance. The object holds no other state, so each call only builds
     * parameters and starts a thread.
     */
    private static LogicSettings instance;

    private LogicSettings() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static LogicSettings getInstance() {
        if (instance == null) {
            instance = new LogicSettings();
        }
        return instance;
    }

    /**
     * Turns a JSON reply into the given type and returns null instead of throwing when Gson
     * rejects the text. A malformed body therefore reaches the listener as a successful connection
     * with a null response, rather than ending the worker thread with an exception.
     */
    private static <T> T parseJson(Gson gson, String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Debug.i(TAG, "parseJson failed:" + e.getMessage());
            return null;
        }
    }

    /**
     * (1)检查昵称是否重复
     */
    public void checkNickNameFromServer(final String newNickName, final LogicSettingsInterface listener) {
        Debug.i(TAG, "checkNickNameFromServer");
        // sendRequest returns its result directly, so the request runs off the calling thread.
        // This method returns at once, and the outcome arrives only through the listener.
        new Thread(new Runnable() {

            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("act", "c_user_name"));
                params.add(new BasicNameValuePair("user_name", newNickName));
                // The third argument is false here and in checkUpdate, and true in the three calls
                // that change data or send feedback. What it controls is decided inside
                // HttpClient.
                HttpRequestResult response = HttpClient.getInstence().sendRequest(
                        app.util.ServerUrls.at("http://server.example/MrWrite2/json/account/c_user_name.ashx"), params,
                        false);
                // A null result or a failed connection takes the else branch and reports false
                // with a null response. Any other outcome reports true, even when the body is
                // empty or cannot be parsed.
                if (response != null && response.isConnectionOk()) {
                    Debug.i(TAG, "checkNickNameFromServer responseCode:" + response.responseCode);
                    Gson gson = new Gson();
                    // An empty body still counts as a connected call, so listeners must handle
                    // true together with a null response.
                    if (TextUtils.isEmpty(response.result)) {
                        Debug.i(TAG, "checkNickNameFromServer response:空");
                        if (listener != null) {
                            listener.checkNickNameFinished(true, null);
                        }
                    } else {
                        Debug.i(TAG, "checkNickNameFromServer response:" + response.result);
                        if (listener != null) {
                            listener.checkNickNameFinished(true, parseJson(gson, response.result, RequestResponse.class));
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.checkNickNameFinished(false, null);
                    }
                }
            }
        }).start();
    }

    /**
     * (2)修改昵称
     */
    public void changeNickName(final int accountid, final String nickName, final LogicSettingsInterface listener){
        Debug.i(TAG, "changeNickName");
        new Thread(new Runnable() {

            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("act", "updatename"));
                params.add(new BasicNameValuePair("user_name", nickName));
                params.add(new BasicNameValuePair("user_id", String.valueOf(accountid)));
                HttpRequestResult response = HttpClient.getInstence().sendRequest(
                        app.util.ServerUrls.at("http://server.example/MrWrite2/json/account/updatename.ashx"), params,
                        true);
                if (response != null && response.isConnectionOk()) {
                    Debug.i(TAG, "changeNickName responseCode:" + response.responseCode);
                    Gson gson = new Gson();
                    if (TextUtils.isEmpty(response.result)) {
                        Debug.i(TAG, "changeNickName response:空");
                        if (listener != null) {
                            // The requested nickname is passed back in every branch, so the
                            // listener can show it without keeping its own copy.
                            listener.changeNickNameFinished(true, null, nickName);
                        }
                    } else {
                        Debug.i(TAG, "changeNickName response:" + response.result);
                        if (listener != null) {
                            listener.changeNickNameFinished(true, parseJson(gson, response.result, RequestResponse.class), nickName);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.changeNickNameFinished(false, null, nickName);
                    }
                }
            }
        }).start();
    }

    /**
     * (3)修改密码
     */
    public void changePwd(final String accountName, final String oldPwd, final String newPwd, final LogicSettingsInterface listener) {
        Debug.i(TAG, "changePwd");
        new Thread(new Runnable() {

            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("act", "updatepwd"));
                params.add(new BasicNameValuePair("login_name", accountName));
                // Both passwords are sent as the MD5 codes returned by UrlHasher, while the
                // listener below receives newPwd as it was given.
                params.add(new BasicNameValuePair("user_pwd", UrlHasher.GetMD5Code(newPwd)));
                params.add(new BasicNameValuePair("user_pwd_old", UrlHasher.GetMD5Code(oldPwd)));
                HttpRequestResult response = HttpClient.getInstence().sendRequest(
                        app.util.ServerUrls.at("http://server.example/MrWrite2/json/account/updatepwd.ashx"), params,
                        true);
                if (response != null && response.isConnectionOk()) {
                    Debug.i(TAG, "changePwd responseCode:" + response.responseCode);
                    Gson gson = new Gson();
                    if (TextUtils.isEmpty(response.result)) {
                        Debug.i(TAG, "changePwd response:空");
                        if (listener != null) {
                            listener.changePwdFinished(true, null, newPwd);
                        }
                    } else {
                        Debug.i(TAG, "changePwd response:" + response.result);
                        if (listener != null) {
                            listener.changePwdFinished(true, parseJson(gson, response.result, RequestResponse.class), newPwd);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.changePwdFinished(false, null, newPwd);
                    }
                }
            }
        }).start();
    }

    /**
     * (4)反馈
     */
    public void feedback(final int accountId, final String content, final LogicSettingsInterface listener) {
        Debug.i(TAG, "feedback");
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Stays empty when the package lookup fails, so the request is still sent, with a
                // blank client version.
                String strClient = "";
                try {
                    strClient = FontApplication.getInstance()
                            .getPackageManager().getPackageInfo(
                                    FontApplication.getInstance()
                                            .getPackageName(),
                                    0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("act", "feedback"));
                params.add(new BasicNameValuePair("user_id", "" + accountId));
                params.add(new BasicNameValuePair("sys", PhoneUtil.getSystemVersion()));
                params.add(new BasicNameValuePair("phonenum", "" + accountId));
                params.add(new BasicNameValuePair("email", ""));
                params.add(new BasicNameValuePair("message", content));
                // The channel id comes from the app's string resources. It is the same value
                // SettingOthersActivity shows after repeated taps on its version row.
                params.add(new BasicNameValuePair("cpid", FontApplication.getInstance().getResources().getString(R.string.cp_id)));
                params.add(new BasicNameValuePair("ptype", PhoneUtil.getPhoneType()));
                params.add(new BasicNameValuePair("clientSW", strClient));
                HttpRequestResult response = HttpClient.getInstence().sendRequest(
                        app.util.ServerUrls.at("http://server.example/MrWrite2/json/statistics/feedback.ashx"), params,
                        true);
                if (response != null && response.isConnectionOk()) {
                    Debug.i(TAG, "feedback responseCode:" + response.responseCode);
                    Gson gson = new Gson();
                    if (TextUtils.isEmpty(response.result)) {
                        Debug.i(TAG, "feedback response:空");
                        if (listener != null) {
                            listener.feedbackFinished(true, null);
                        }
                    } else {
                        Debug.i(TAG, "feedback response:" + response.result);
                        if (listener != null) {
                            listener.feedbackFinished(true, parseJson(gson, response.result, RequestResponse.class));
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.feedbackFinished(false, null);
                    }
                }

            }
        }).start();
    }

    /**
     * (5)检查更新
     */
    public void checkUpdate(final LogicSettingsInterface listener) {
        Debug.i(TAG, "checkUpdate");
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Unlike feedback, which reads the version name through PackageManager, this
                // method takes it from Util.getVersionName.
                String strClient = Util.getVersionName(FontApplication.getInstance());
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("act", "gupdate"));
                params.add(new BasicNameValuePair("platform", "adr"));
                params.add(new BasicNameValuePair("clientSW", strClient));
                HttpRequestResult response = HttpClient.getInstence().sendRequest(
                        app.util.ServerUrls.at("http://server.example/MrWrite2/json/client/gupdate.ashx"), params,
                        false);
                if (response != null && response.isConnectionOk()) {
                    Debug.i(TAG, "checkUpdate responseCode:" + response.responseCode);
                    Gson gson = new Gson();
                    if (TextUtils.isEmpty(response.result)) {
                        Debug.i(TAG, "checkUpdate response:空");
                        if (listener != null) {
                            listener.checkUpdateFinished(true, null);
                        }
                    } else {
                        Debug.i(TAG, "checkUpdate response:" + response.result);
                        if (listener != null) {
                            // The only call parsed into CheckUpdateResponse; the other four use
                            // RequestResponse.
                            listener.checkUpdateFinished(true, parseJson(gson, response.result, CheckUpdateResponse.class));
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.checkUpdateFinished(false, null);
                    }
                }
            }
        }).start();
    }
}
