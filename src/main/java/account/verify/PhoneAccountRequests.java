/*
 * Sends three phone-account requests (bind or change binding, check a login name, reset a
 * password) as posts to ApiConfig.apiUrl, with the action named in the query, each inside a
 * runnable queued on WorkThreadRunner. Every request carries its own fields followed by the OS
 * version, app version name and build info. The results follow one shared pattern. A null result
 * or a failed connection reports connectOk false with no response. A connected call with an empty
 * body reports true and null. Otherwise Gson parses the body into the method's response type, and
 * the callback gets null if parsing throws.
 */
package account.verify;

import android.text.TextUtils;

import com.prinerex.FontApplication;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.NewLoginPhoneBindChangeResponse;
import com.prinerex.bean.NewLoginPhoneCheckResponse;
import com.prinerex.bean.NewLoginPhoneResetPwdResponse;
import com.google.gson.Gson;

import app.common.ApiConfig;
import app.common.AppLog;
import app.common.WorkThreadRunner;
import app.util2.CacheUtil;
import app.util2.DeviceInfo;
import app.util2.HttpClient;
import common.pair.NamedStringPair;

import java.util.ArrayList;
import java.util.List;

//新版使用手机验证码设置手机号绑定，找回密码
public class PhoneAccountRequests {

    /**
     * Shared instance, created lazily by getInstance; being public, it can also be read or
     * replaced directly.
     */
    public static PhoneAccountRequests instance;

    public static PhoneAccountRequests getInstance() {
        // The first call creates the instance; later calls return that same object.
        if (null == instance)
            instance = new PhoneAccountRequests();
        return instance;
    }

    public void bindPhone(final String userId, final String phone, final String actType, final String pwd, final PhoneAccountCallback callback) {
        AppLog.info("","bindPhoneOrchange");
        // The whole request is handed to WorkThreadRunner, and the callback is invoked from within
        // that runnable rather than by this method itself.
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> nps = new ArrayList<>();

                AppLog.error("","user_phone="+phone);
                AppLog.error("","user_id="+userId);
                AppLog.error("","act_type="+actType);

                // Concatenating with "" turns a null argument into the text "null" instead of
                // failing; the same holds for every field added below.
                nps.add(new NamedStringPair("user_id", "" + userId));
                nps.add(new NamedStringPair("user_phone", "" + phone));
                nps.add(new NamedStringPair("act_type", "" + actType));
                // actType must not be null, since equals is called on it; only the value "0" adds
                // pwd, so other action types send no password.
                if (actType.equals("0"))
                    nps.add(new NamedStringPair("pwd", "" + pwd));

                // These three device and version fields end every request in this class.
                nps.add(new NamedStringPair("sys", "" + DeviceInfo.getOsVersion()));
                nps.add(new NamedStringPair("clientSW", "" + CacheUtil.getVersionName(FontApplication.getInstance())));
                nps.add(new NamedStringPair("ptype", "" + DeviceInfo.getBuildInfo()));

                // The action is carried in the query string, the pairs are passed as the post
                // parameters, and result may come back null.
                HttpRequestResult result = HttpClient.getInstance().post(ApiConfig.apiUrl + "?m=Users&a=s_binding_new", nps, true);

                // A null result and a result whose connection failed both land in the else branch
                // and report connectOk false.
                if ((null != result) && result.isConnectionOk()) {
                    AppLog.info("","bindPhoneOrchange responseCode:" + result.responseCode);
                    // Connected but with no body: the callback still gets connectOk true with a
                    // null response, so callers must null-check the response even on success.
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("","bindPhoneOrchange response:空");
                        if (null != callback)
                            callback.onBindResult(true, null);
                    } else {
                        AppLog.info("","bindPhoneOrchange response:" + result.result);
                        // With no callback the body is only logged and never parsed.
                        if (null != callback) {
                            NewLoginPhoneBindChangeResponse response = null;
                            try {
                                response = new Gson().fromJson(result.result, NewLoginPhoneBindChangeResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Both branches pass the current value of response; a null here means
                            // the parse did not produce an object.
                            if (null != response)
                                callback.onBindResult(true, response);
                            else
                                callback.onBindResult(true, null);
                        }
                    }
                } else {
                    AppLog.info("","bindPhoneOrchange  connection failed");
                    if (null != callback)
                        callback.onBindResult(false, null);
                }
            }
        });
    }

    /**
     * Same flow as bindPhone, sending only login_name plus the device fields to the phone_check
     * action; every outcome goes to onCheckResult.
     */
    public void checkPhone(final String loginName, final PhoneAccountCallback callback) {
        AppLog.info("","phoneCheck");
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> nps = new ArrayList<>();

                AppLog.error("","login_name="+loginName);

                nps.add(new NamedStringPair("login_name", "" + loginName));

                nps.add(new NamedStringPair("sys", "" + DeviceInfo.getOsVersion()));
                nps.add(new NamedStringPair("clientSW", "" + CacheUtil.getVersionName(FontApplication.getInstance())));
                nps.add(new NamedStringPair("ptype", "" + DeviceInfo.getBuildInfo()));

                // As in bindPhone, a null result falls through to the connection-failed branch.
                HttpRequestResult result = HttpClient.getInstance().post(ApiConfig.apiUrl + "?m=Users&a=phone_check", nps, true);

                if ((null != result) && result.isConnectionOk()) {
                    AppLog.info("","phoneCheck responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("","phoneCheck response:空");
                        if (null != callback)
                            callback.onCheckResult(true, null);
                    } else {
                        AppLog.info("","phoneCheck response:" + result.result);
                        if (null != callback) {
                            NewLoginPhoneCheckResponse response = null;
                            try {
                                response = new Gson().fromJson(result.result, NewLoginPhoneCheckResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (null != response)
                                callback.onCheckResult(true, response);
                            else
                                callback.onCheckResult(true, null);
                        }
                    }
                } else {
                    AppLog.info("","phoneCheck  connection failed");
                    if (null != callback)
                        callback.onCheckResult(false, null);
                }
            }
        });
    }

    /**
     * Same flow again for the pwd_new action, sending phone and pwd; every outcome goes to
     * onResetResult.
     */
    public void resetPassword(final String phone, final String pwd, final PhoneAccountCallback callback) {
        AppLog.info("","phoneResetPwd");
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> nps = new ArrayList<>();

                AppLog.error("","phone="+phone);

                nps.add(new NamedStringPair("phone", "" + phone));
                // Unlike bindPhone, pwd is sent regardless of any action type.
                nps.add(new NamedStringPair("pwd", "" + pwd));

                nps.add(new NamedStringPair("sys", "" + DeviceInfo.getOsVersion()));
                nps.add(new NamedStringPair("clientSW", "" + CacheUtil.getVersionName(FontApplication.getInstance())));
                nps.add(new NamedStringPair("ptype", "" + DeviceInfo.getBuildInfo()));

                HttpRequestResult result = HttpClient.getInstance().post(ApiConfig.apiUrl + "?m=Users&a=pwd_new", nps, true);

                if ((null != result) && result.isConnectionOk()) {
                    AppLog.info("","phoneResetPwd responseCode:" + result.responseCode);
                    if (TextUtils.isEmpty(result.result)) {
                        AppLog.info("","phoneResetPwd response:空");
                        if (null != callback)
                            callback.onResetResult(true, null);
                    } else {
                        AppLog.info("","phoneResetPwd response:" + result.result);
                        if (null != callback) {
                            NewLoginPhoneResetPwdResponse response = null;
                            try {
                                response = new Gson().fromJson(result.result, NewLoginPhoneResetPwdResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (null != response)
                                callback.onResetResult(true, response);
                            else
                                callback.onResetResult(true, null);
                        }
                    }
                } else {
                    AppLog.info("","phoneResetPwd  connection failed");
                    if (null != callback)
                        callback.onResetResult(false, null);
                }
            }
        });
    }
}
