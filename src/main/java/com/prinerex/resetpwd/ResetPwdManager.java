package com.prinerex.resetpwd;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.prinerex.FontServerConstants;
import com.prinerex.bean.FindPwdCheckAccount;
import com.prinerex.bean.FindPwdResetPwdResult;
import com.prinerex.bean.HttpRequestResult;

import java.util.ArrayList;
import java.util.List;

import app.common.WorkThreadRunner;
import app.util2.HttpClient;
import common.pair.NamedStringPair;

/**
 * Finding a lost password by the account's phone: the phone bound to an account, and setting its new
 * password. Each request runs on the work thread and answers there.
 */
public class ResetPwdManager {
    public static final String URL_CHECK_ACCOUNT = FontServerConstants.URL_SERVER_ + "account/g_mobile.ashx";
    public static final String URL_RESET_PWD     = FontServerConstants.URL_SERVER_ + "account/resetpwd.ashx";
    private static ResetPwdManager instance;

    public static ResetPwdManager getInstance() {
        if (instance == null) instance = new ResetPwdManager();
        return instance;
    }

    /** The phone of the account: "mobile" holds it, "result" is "0" when the account exists. */
    public void checkAccount(final String loginName, final ResetPwdCallback callback) {
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override public void run() {
                String answer = post(URL_CHECK_ACCOUNT, "login_name", loginName);
                callback.onCheckAccount(answer != null, read(answer, FindPwdCheckAccount.class));
            }
        });
    }

    public void resetPassword(final String loginName, final String pwd, final ResetPwdCallback callback) {
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override public void run() {
                String answer = post(URL_RESET_PWD, "login_name", loginName, "user_pwd", pwd);
                callback.onResult(answer != null, read(answer, FindPwdResetPwdResult.class));
            }
        });
    }

    /** The body of the answer, "" when it is empty, null when the server could not be reached. */
    private static String post(String url, String... namesAndValues) {
        List<NamedStringPair> nps = new ArrayList<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) nps.add(new NamedStringPair(namesAndValues[i], "" + namesAndValues[i + 1]));
        HttpRequestResult result = HttpClient.getInstance().post(url, nps, true);
        if (result == null || !result.isConnectionOk()) return null;
        return result.result == null ? "" : result.result;
    }

    private static <T> T read(String answer, Class<T> type) {
        if (TextUtils.isEmpty(answer)) return null;
        try {
            return new Gson().fromJson(answer, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
