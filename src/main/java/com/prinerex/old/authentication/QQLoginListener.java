/*
 * Handles the result of a social platform's authorization. onComplete moves to a work thread,
 * posts the platform's user id and name to the server, and reads user_id and login_name from the
 * JSON answer. A positive id logs the user in through UserSession, then on the UI thread the
 * dialog is dismissed, keepUser stores the user (subclasses override it per platform),
 * FontPreference is updated and the listener hears success. Errors, cancels and a missing id all
 * end in thirdloginFailed.
 */
package com.prinerex.old.authentication;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinerex.FontPreference;
import com.prinerex.FontServerConstants;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.UserSession;
import com.prinerex.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.common.WorkThreadRunner;
import app.util2.HttpClient;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import common.pair.NamedStringPair;

/**
 * The QQ login of the login screen: after the platform authorized, the platform's user logs in on the
 * server, is kept as the current user, and the screen is told; a failure or a cancel is told as failed.
 * The WeChat and Weibo listeners differ only in how the user is kept.
 */
public class QQLoginListener implements PlatformActionListener {
    /**
     * This field is protected; it is used for runOnUiThread and to find the loading dialog.
     */
    protected final Activity activity;
    private final ThirdLoginInterface listener;

    public QQLoginListener(Activity activity, ThirdLoginInterface listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override public void run() {
                List<NamedStringPair> nps = new ArrayList<>();
                // The server identifies the account by the platform's user id together with the
                // platform name.
                nps.add(new NamedStringPair("other_user_id", "" + platform.getDb().getUserId()));
                nps.add(new NamedStringPair("other_type", platform.getName()));
                HttpRequestResult result = HttpClient.getInstance().post(FontServerConstants.URL_ACCOUNT_LOGIN_OTHER, nps, true);
                // userId stays 0 unless the answer has a non-null user_id that parses. For example
                // {"user_id":"42"} gives 42, while "abc" throws inside the try, is printed, and
                // also skips reading login_name.
                int userId = 0;
                String loginName = null;
                if (result != null && result.isConnectionOk() && !TextUtils.isEmpty(result.result)) {
                    try {
                        JsonObject answer = JsonParser.parseString(result.result).getAsJsonObject();
                        if (answer.has("user_id") && !answer.get("user_id").isJsonNull()) userId = Integer.parseInt(answer.get("user_id").getAsString());
                        if (answer.has("login_name") && !answer.get("login_name").isJsonNull()) loginName = answer.get("login_name").getAsString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The profile fetch in logIn uses the network, so it runs here on the work thread
                // before the UI step.
                if (userId > 0) UserSession.getInstance().logIn(userId);
                final int id = userId;
                final String login = loginName;
                // The raw answer text is kept for the success callback; it is null when there was
                // no result.
                final String json = result == null ? null : result.result;
                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        LoadingDialog.getInstance(activity).dismiss();
                        // An id of 0 or less covers no connection, an empty answer, unparsable
                        // JSON and a missing or null user_id.
                        if (id <= 0) {
                            listener.thirdloginFailed();
                            return;
                        }
                        String openId = platform.getDb().getUserId();
                        // The folder follows the user id, so id 42 gives "writing/.user_id42".
                        keepUser(id, login, openId, platform.getDb().getToken(), "writing/.user_id" + id);
                        FontPreference.getInstance().setUserId(id);
                        FontPreference.getInstance().setLoggedIn(true);
                        // The success callback receives false as the flag and the raw JSON text as
                        // the info.
                        listener.thirdloginSuccess(false, json);
                    }
                });
            }
        });
    }

    /** Keeps the logged-in user as the current one. */
    protected void keepUser(int userId, String loginName, String openId, String token, String path) {
        // Stores the user as a QQ login, passing the open id in two places and leaving the other
        // fields null.
        CurrentUserInfoContainer.getInstance().loginQq(userId, loginName, null, null, openId, null, token, openId, path);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        failed();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        failed();
    }

    /**
     * This is shared by onError and onCancel. It posts to the UI thread so that the dialog and the
     * listener are handled there, just as on success.
     */
    private void failed() {
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                LoadingDialog.getInstance(activity).dismiss();
                listener.thirdloginFailed();
            }
        });
    }
}
