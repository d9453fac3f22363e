/*
 * Sends the account requests of the older login screens as form posts through one private post
 * helper. Each public method gives post a URL, the response class, an Answer that forwards to one
 * LoginApiCallback method, and alternating name/value strings. post runs on the work thread. It
 * drops null values, adds three device fields, and reads the JSON body as the given class. A
 * connection failure answers false with null; a reachable server answers true, even when the body
 * is empty or unreadable, in which case the response is null.
 */
package com.prinerex.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.prinerex.FontApplication;
import com.prinerex.FontServerConstants;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.LoginResponse;
import com.prinerex.bean.NewLoginPhoneBindChangeResponse;
import com.prinerex.bean.NewLoginPhoneCheckResponse;
import com.prinerex.bean.NewLoginPhoneLoginResponse;
import com.prinerex.bean.NewLoginPhoneRegResponse;
import com.prinerex.bean.NewLoginPhoneResetPwdResponse;

import java.util.ArrayList;
import java.util.List;

import app.common.ApiConfig;
import app.common.AppLog;
import app.common.WorkThreadRunner;
import app.util2.CacheUtil;
import app.util2.DeviceInfo;
import app.util2.HttpClient;
import common.pair.NamedStringPair;

/**
 * The account requests of the older login screens (log in, register by phone, reset the password,
 * bind or change the phone). Each request runs on the work thread and answers there.
 */
public class LoginApi {
    private static LoginApi instance;

    /**
     * Created on the first call and shared from then on; the instance keeps no state.
     */
    public static LoginApi getInstance() {
        if (instance == null) instance = new LoginApi();
        return instance;
    }

    /**
     * Lets the generic post hand its typed response to the one callback method that matches each
     * request.
     */
    private interface Answer<T> {
        void on(boolean success, T response);
    }

    /** Login with a login name (an e-mail address or an account name) and its password. */
    public void loginWithEmail(String account, String pwd, final LoginApiCallback callback) {
        // The only request whose URL comes from FontServerConstants; the others are built on
        // ApiConfig.apiUrl.
        post(FontServerConstants.URL_ACCOUNT_LOGIN, LoginResponse.class, new Answer<LoginResponse>() {
            @Override public void on(boolean success, LoginResponse response) {
                callback.onEmailLoginResult(success, response);
            }
        }, "login_name", account, "user_pwd", pwd);
    }

    public void loginWithPhone(String phone, String pwd, final LoginApiCallback callback) {
        post(ApiConfig.apiUrl + "?m=Users&a=phone_login", NewLoginPhoneLoginResponse.class, new Answer<NewLoginPhoneLoginResponse>() {
            @Override public void on(boolean success, NewLoginPhoneLoginResponse response) {
                callback.onPhoneLoginResult(success, response);
            }
        }, "phone", phone, "pwd", pwd);
    }

    /** Whether a phone number may register: code 0 yes, -1 registered already. */
    public void checkPhoneRegistered(String phone, final LoginApiCallback callback) {
        // The phone number is sent under the field name login_name, not phone.
        post(ApiConfig.apiUrl + "?m=Users&a=phone_check", NewLoginPhoneCheckResponse.class, new Answer<NewLoginPhoneCheckResponse>() {
            @Override public void on(boolean success, NewLoginPhoneCheckResponse response) {
                callback.onResult(success, response);
            }
        }, "login_name", phone);
    }

    public void registerPhone(String phone, String pwd, final LoginApiCallback callback) {
        post(ApiConfig.apiUrl + "?m=Users&a=phone_reg", NewLoginPhoneRegResponse.class, new Answer<NewLoginPhoneRegResponse>() {
            @Override public void on(boolean success, NewLoginPhoneRegResponse response) {
                callback.onResult(success, response);
            }
        }, "phone", phone, "pwd", pwd);
    }

    public void resetPassword(String phone, String pwd, final LoginApiCallback callback) {
        post(ApiConfig.apiUrl + "?m=Users&a=pwd_new", NewLoginPhoneResetPwdResponse.class, new Answer<NewLoginPhoneResetPwdResponse>() {
            @Override public void on(boolean success, NewLoginPhoneResetPwdResponse response) {
                callback.onResult(success, response);
            }
        }, "phone", phone, "pwd", pwd);
    }

    /** Binds a phone to the user (act type "0", with a password for logging in by phone). */
    public void bindPhone(String userId, String phone, String actType, String pwd, final LoginApiCallback callback) {
        // The password is sent only when actType is "0". Otherwise it is null, and post leaves the
        // field out.
        post(ApiConfig.apiUrl + "?m=Users&a=s_binding_new", NewLoginPhoneBindChangeResponse.class, new Answer<NewLoginPhoneBindChangeResponse>() {
            @Override public void on(boolean success, NewLoginPhoneBindChangeResponse response) {
                callback.onResult(success, response);
            }
        }, "user_id", userId, "user_phone", phone, "act_type", actType, "pwd", "0".equals(actType) ? pwd : null);
    }

    /** Changes the bound phone of the user (act type "1"). */
    public void changePhone(String userId, String phone, String actType, String pwd, final LoginApiCallback callback) {
        // Same endpoint and fields as bindPhone, but the answer goes to onResponse instead of
        // onResult.
        post(ApiConfig.apiUrl + "?m=Users&a=s_binding_new", NewLoginPhoneBindChangeResponse.class, new Answer<NewLoginPhoneBindChangeResponse>() {
            @Override public void on(boolean success, NewLoginPhoneBindChangeResponse response) {
                callback.onResponse(success, response);
            }
        }, "user_id", userId, "user_phone", phone, "act_type", actType, "pwd", "0".equals(actType) ? pwd : null);
    }

    /** Posts the named values (a null value is left out) with the device fields, and reads the answer as the given type. */
    private <T> void post(final String url, final Class<T> type, final Answer<T> answer, final String... namesAndValues) {
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override public void run() {
                List<NamedStringPair> nps = new ArrayList<>();
                // Names and values alternate, and a trailing name without a value is ignored.
                // Example: ("user_id","7","pwd",null) yields only the user_id pair.
                for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                    if (namesAndValues[i + 1] != null) nps.add(new NamedStringPair(namesAndValues[i], namesAndValues[i + 1]));
                }
                // The device fields are added to every request, after the caller's fields.
                nps.add(new NamedStringPair("sys", "" + DeviceInfo.getOsVersion()));
                nps.add(new NamedStringPair("clientSW", "" + CacheUtil.getVersionName(FontApplication.getInstance())));
                nps.add(new NamedStringPair("ptype", "" + DeviceInfo.getBuildInfo()));
                HttpRequestResult result = HttpClient.getInstance().post(url, nps, true);
                // A missing or failed connection is the only case that reports success as false.
                if (result == null || !result.isConnectionOk()) {
                    AppLog.info("", "LoginApi connection failed: " + url);
                    answer.on(false, null);
                    return;
                }
                T response = null;
                // An empty body skips parsing, so the callback gets true with a null response.
                if (!TextUtils.isEmpty(result.result)) {
                    try {
                        // A body that is not valid JSON for the type is only printed, and response
                        // stays null.
                        response = new Gson().fromJson(result.result, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                answer.on(true, response);
            }
        });
    }
}
