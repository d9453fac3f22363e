/*
 * Sends a user's profile and account edits to the server and reports each outcome through a
 * PersonalCallback. Each request method builds a list of form parameters, appends the client
 * version, build info and OS version, and does the HTTP call inside a Runnable given to
 * WorkThreadRunner, so the method returns before the request ends and the listener is called from
 * that Runnable. Each response is logged, parsed with Gson and mapped to a callback: a failed
 * connection gives success false, while an empty or unparseable body still gives success true with
 * a null result, except in deleteFontCopy. Four methods also send a timestamp and a token built
 * from nested UrlHasher.hash calls, each in its own order.
 */
package app.personal;

import android.text.TextUtils;
import android.view.View;

import com.prinerex.FontApplication;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.PersinalInfo;
import com.prinerex.bean.RequestResponse;
import com.google.gson.Gson;
import com.garletix.qsbase.common.log.L;

import app.common.ApiConfig;
import app.common.AppLog;
import app.common.WorkThreadRunner;
import app.util2.CacheUtil;
import app.util2.DeviceInfo;
import app.util2.HttpClient;
import app.util2.UrlHasher;
import common.pair.NamedStringPair;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields besides the shared instance, so each request's data lives only in the final locals
 * its Runnable captures.
 */
public class PersonalLogic {
    /**
     * Public and non-final, so code outside getInstance can read or overwrite it directly.
     */
    public static PersonalLogic instance;

    public static PersonalLogic getInstance() {
        // Creates the object on the first call; later calls return that same object.
        if (instance == null) {
            instance = new PersonalLogic();
        }
        return instance;
    }

    /**
     * 修改手机
     */
    public void changePhone(final int userId, final String phone, final PersonalCallback listener) {
        // Logged on the calling thread, before the request is queued.
        AppLog.info("LogicPersonal", "changeTel");
        // This only queues the work, so changePhone returns at once; the listener fires later from
        // inside run(), not on the thread that called changePhone.
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // Each request gets its own new parameter list, so overlapping calls never share
                // one.
                List<NamedStringPair> httpParams = new ArrayList<>();
                // The "" + prefix turns the int into its decimal text, for example 42 becomes
                // "42".
                httpParams.add(new NamedStringPair("user_id", "" + userId));//用户id
                // Because of the same concatenation, a null phone is sent as the text "null".
                httpParams.add(new NamedStringPair("user_phone", "" + phone));//内容用户传过来的内容不用编码
                httpParams.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));//软件版本号
                // ptype and sys carry build and OS details; every request method in this class
                // adds these same three device fields.
                httpParams.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                httpParams.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                HttpClient httpClient = HttpClient.getInstance();
                // The action is chosen by the query string appended to ApiConfig.apiUrl, and the
                // parameter list is passed to HttpClient.request separately.
                HttpRequestResult httpResult = httpClient.request(ApiConfig.apiUrl + "?m=Account&a=updatephone", httpParams, true);
                // A null result and a failed connection are handled the same way: both go to the
                // else branch and report success false with a null result.
                if (httpResult != null && httpResult.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "changeTel responseCode:" + httpResult.responseCode);
                    // An empty or null body still reports success true with a null result, which
                    // the listener cannot tell apart from an unparseable body.
                    if (TextUtils.isEmpty(httpResult.result)) {
                        AppLog.info("LogicPersonal", "changeTel response:空");
                        if (listener != null) {
                            listener.onPhoneChanged(true, null, phone);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "changeTel response:" + httpResult.result);
                        // The body is parsed only when there is a listener, since nothing else
                        // uses the parsed object.
                        if (listener != null) {
                            RequestResponse result = null;
                            // Any Gson exception, for example from malformed JSON, is printed and
                            // swallowed, which leaves result null.
                            try {
                                result = new Gson().fromJson(httpResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Gson also returns null for a body that is just the JSON literal
                            // null, so that body takes the null branch too.
                            if (result != null) {
                                listener.onPhoneChanged(true, result, phone);
                            } else {
                                listener.onPhoneChanged(true, null, phone);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        // The phone value is echoed back even on failure.
                        listener.onPhoneChanged(false, null, phone);
                    }
                }
            }
        });
    }

    /**
     * 修改签名档
     */
    public void changeSignature(final int userId, final String signature, final PersonalCallback listener) {
        // Same request and callback flow as changePhone, with a timestamp and token added to the
        // parameters.
        AppLog.info("LogicPersonal", "changeTag");
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> httpParams = new ArrayList<>();
                httpParams.add(new NamedStringPair("user_id", "" + userId));//用户id
                httpParams.add(new NamedStringPair("user_sign", "" + signature));//内容用户传过来的内容不用编码
                httpParams.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));//软件版本号
                httpParams.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                httpParams.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                // Current time in milliseconds as decimal text. The same string is sent as t and
                // mixed into the token, so it is computed once and reused for both.
                String currentTime = System.currentTimeMillis()+"";
                // token = hash(userId + hash(osVersion + versionName) + t), joined as text; for
                // example id 7, inner hash "ab" and t "123" give hash("7ab123").
                String token = UrlHasher.hash(userId + UrlHasher.hash(DeviceInfo.getOsVersion() + CacheUtil.getVersionName(FontApplication.getInstance())) + currentTime);
                httpParams.add(new NamedStringPair("t", currentTime));
                httpParams.add(new NamedStringPair("token", token));
                HttpClient httpClient = HttpClient.getInstance();
                // The query selects new_modifysign, the action this method pairs with t and token.
                HttpRequestResult httpResult = httpClient.request(ApiConfig.apiUrl + "?m=Account&a=new_modifysign", httpParams, true);
                if (httpResult != null && httpResult.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "changeTag responseCode:" + httpResult.responseCode);
                    if (TextUtils.isEmpty(httpResult.result)) {
                        AppLog.info("LogicPersonal", "changeTag response:空");
                        if (listener != null) {
                            // The signature passed in is echoed back, not any text from the
                            // server.
                            listener.onSignatureChanged(true, null, signature);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "changeTag response:" + httpResult.result);
                        if (listener != null) {
                            RequestResponse result = null;
                            try {
                                result = new Gson().fromJson(httpResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (result != null) {
                                listener.onSignatureChanged(true, result, signature);
                            } else {
                                listener.onSignatureChanged(true, null, signature);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onSignatureChanged(false, null, signature);
                    }
                }
            }
        });
    }

    /**
     * 修改性别
     */
    public void changeGender(final int userId, final String gender, final PersonalCallback listener) {
        // Follows the changePhone pattern with gender as the payload, sent to the updategender
        // action.
        AppLog.info("LogicPersonal", "changeSex");
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> httpParams = new ArrayList<>();
                httpParams.add(new NamedStringPair("user_id", "" + userId));//用户id
                // gender is sent as given; nothing here limits it to particular values.
                httpParams.add(new NamedStringPair("user_gender", "" + gender));//内容用户传过来的内容不用编码
                httpParams.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));//软件版本号
                httpParams.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                httpParams.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                HttpClient httpClient = HttpClient.getInstance();
                HttpRequestResult httpResult = httpClient.request(ApiConfig.apiUrl + "?m=Account&a=updategender", httpParams, true);
                // The response code is logged only after the connection check passes, so a failed
                // request logs no code.
                if (httpResult != null && httpResult.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "changeSex responseCode:" + httpResult.responseCode);
                    if (TextUtils.isEmpty(httpResult.result)) {
                        AppLog.info("LogicPersonal", "changePwd response:空");
                        if (listener != null) {
                            listener.onGenderChanged(true, null, gender);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "changeSex response:" + httpResult.result);
                        if (listener != null) {
                            RequestResponse result = null;
                            try {
                                result = new Gson().fromJson(httpResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (result != null) {
                                // A parsed response is passed on together with the gender that was
                                // sent.
                                listener.onGenderChanged(true, result, gender);
                            } else {
                                listener.onGenderChanged(true, null, gender);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onGenderChanged(false, null, gender);
                    }
                }
            }
        });
    }

    /**
     * 修改密码
     */
    public void changePassword(final String loginname, final String oldPwd, final String newPwd, final PersonalCallback listener) {
        // Identifies the account by login name instead of user id and carries both the old and the
        // new password.
        AppLog.info("LogicPersonal", "changePwd");
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> httpParams = new ArrayList<>();
                // Added without the "" + prefix, so a null login name is not turned into the text
                // "null".
                httpParams.add(new NamedStringPair("login_name", loginname));//用户loginname
                // Each password is run through UrlHasher.hash before it is added, so neither plain
                // password goes into the parameters.
                httpParams.add(new NamedStringPair("user_pwd", UrlHasher.hash(newPwd)));
                httpParams.add(new NamedStringPair("user_pwd_old", UrlHasher.hash(oldPwd)));
                httpParams.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));//软件版本号
                httpParams.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                httpParams.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                HttpClient httpClient = HttpClient.getInstance();
                HttpRequestResult httpResult = httpClient.request(ApiConfig.apiUrl + "?m=Account&a=updatepwd", httpParams, true);
                if (httpResult != null && httpResult.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "changePwd responseCode:" + httpResult.responseCode);
                    if (TextUtils.isEmpty(httpResult.result)) {
                        AppLog.info("LogicPersonal", "changePwd response:空");
                        if (listener != null) {
                            // The listener gets newPwd as the caller gave it, in plain text, not
                            // the hashed value that was sent.
                            listener.onPasswordChanged(true, null, newPwd);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "changePwd response:" + httpResult.result);
                        if (listener != null) {
                            RequestResponse result = null;
                            try {
                                result = new Gson().fromJson(httpResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (result != null) {
                                listener.onPasswordChanged(true, result, newPwd);
                            } else {
                                listener.onPasswordChanged(true, null, newPwd);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onPasswordChanged(false, null, newPwd);
                    }
                }
            }
        });
    }

    /**
     * 修改昵称
     */
    public void changeName(final int userId, final String name, final PersonalCallback listener) {
        // Sends user_name to modifyname. changeNickName sends the same field name to a different
        // action, with a token.
        AppLog.info("LogicPersonal", "changeName");
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> httpParams = new ArrayList<>();
                httpParams.add(new NamedStringPair("user_id", "" + userId));//用户id
                httpParams.add(new NamedStringPair("user_name", "" + name));//内容用户传过来的内容不用编码
                httpParams.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));//软件版本号
                httpParams.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                httpParams.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                HttpClient httpClient = HttpClient.getInstance();
                HttpRequestResult httpResult = httpClient.request(ApiConfig.apiUrl + "?m=Account&a=modifyname", httpParams, true);
                if (httpResult != null && httpResult.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "changeName responseCode:" + httpResult.responseCode);
                    // An empty body gives success true and a null result, with the name echoed
                    // back.
                    if (TextUtils.isEmpty(httpResult.result)) {
                        AppLog.info("LogicPersonal", "changeName response:空");
                        if (listener != null) {
                            listener.onNameChanged(true, null, name);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "changeName response:" + httpResult.result);
                        if (listener != null) {
                            RequestResponse result = null;
                            try {
                                result = new Gson().fromJson(httpResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (result != null) {
                                listener.onNameChanged(true, result, name);
                            } else {
                                listener.onNameChanged(true, null, name);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onNameChanged(false, null, name);
                    }
                }
            }
        });
    }

    /**
     * 修改昵称
     */
    public void changeNickName(final int userId, final String nickname, final PersonalCallback listener) {
        // Same flow as changeName, but it posts to new_updatename with a t and token pair.
        AppLog.info("LogicPersonal", "changeNickName");
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> httpParams = new ArrayList<>();
                // The id and nickname are written through AppLog.error with an empty tag before
                // the request is built.
                AppLog.error("","user_id="+String.valueOf(userId));
                AppLog.error("","user_name="+nickname);
                // Added first and without the "" + prefix, so a null nickname is passed on as null
                // rather than as "null".
                httpParams.add(new NamedStringPair("user_name",nickname));
                // String.valueOf gives the same decimal text as the "" + form used in the other
                // methods.
                httpParams.add(new NamedStringPair("user_id", String.valueOf(userId)));//用户id
                httpParams.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));//软件版本号
                httpParams.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                httpParams.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                // Taken once so that the t sent and the t inside the token match.
                String t=System.currentTimeMillis()+"";
                // The inner hash input is osVersion + userId + t as text; for example "10", 7 and
                // "123" join to "107123".
                String innerHash = UrlHasher.hash(DeviceInfo.getOsVersion() + String.valueOf(userId) + t);
                // The outer hash puts the version name before the inner hash. Each token-bearing
                // method here uses a different layout, so keep the one that belongs to this
                // action.
                String token=
                        UrlHasher.hash(CacheUtil.getVersionName(FontApplication.getInstance())  +innerHash  );

                httpParams.add(new NamedStringPair("t", t ));
                httpParams.add(new NamedStringPair("token", token));
                HttpClient httpClient = HttpClient.getInstance();
                // The query selects new_updatename, the action this method pairs with t and token.
                HttpRequestResult httpResult = httpClient.request(ApiConfig.apiUrl + "?m=Account&a=new_updatename", httpParams, true);
                if (httpResult != null && httpResult.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "changeNickName responseCode:" + httpResult.responseCode);
                    if (TextUtils.isEmpty(httpResult.result)) {
                        AppLog.info("LogicPersonal", "changeNickName response:空");
                        if (listener != null) {
                            listener.onNickNameChanged(true, null, nickname);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "changeNickName response:" + httpResult.result);
                        if (listener != null) {
                            RequestResponse result = null;
                            try {
                                result = new Gson().fromJson(httpResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (result != null) {
                                // The nickname that was sent is passed back along with the parsed
                                // response.
                                listener.onNickNameChanged(true, result, nickname);
                            } else {
                                listener.onNickNameChanged(true, null, nickname);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onNickNameChanged(false, null, nickname);
                    }
                }
            }
        });
    }

    /**
     * 修改邮箱
     */
    public void changeEmail(final int userId, final String email, final PersonalCallback listener) {
        // Same pattern as changePhone, sending user_email to updateemail; the address format is
        // not checked here.
        AppLog.info("LogicPersonal", "changeEmail");
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> httpParams = new ArrayList<>();
                httpParams.add(new NamedStringPair("user_id", "" + userId));//用户id
                // Because of the concatenation, a null email is sent as the text "null".
                httpParams.add(new NamedStringPair("user_email", "" + email));//内容用户传过来的内容不用编码
                httpParams.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));//软件版本号
                httpParams.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                httpParams.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                HttpClient httpClient = HttpClient.getInstance();
                HttpRequestResult httpResult = httpClient.request(ApiConfig.apiUrl + "?m=Account&a=updateemail", httpParams, true);
                if (httpResult != null && httpResult.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "changeEmail responseCode:" + httpResult.responseCode);
                    if (TextUtils.isEmpty(httpResult.result)) {
                        AppLog.info("LogicPersonal", "changeEmail response:空");
                        if (listener != null) {
                            // On an empty body the email is echoed with a null result and success
                            // true.
                            listener.onEmailChanged(true, null, email);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "changeEmail response:" + httpResult.result);
                        if (listener != null) {
                            RequestResponse result = null;
                            try {
                                result = new Gson().fromJson(httpResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (result != null) {
                                listener.onEmailChanged(true, result, email);
                            } else {
                                listener.onEmailChanged(true, null, email);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onEmailChanged(false, null, email);
                    }
                }
            }
        });
    }

    /**
     * 修改收货地址
     */
    public void changeAddress(final int userId, final String address, final PersonalCallback listener) {
        // Same pattern, sending user_address to the updateaddress action.
        AppLog.info("LogicPersonal", "changeAddr");
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> httpParams = new ArrayList<>();
                httpParams.add(new NamedStringPair("user_id", "" + userId));//用户id
                // The whole address text goes as one parameter, however long it is.
                httpParams.add(new NamedStringPair("user_address", "" + address));//内容用户传过来的内容不用编码
                httpParams.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));//软件版本号
                httpParams.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                httpParams.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                HttpClient httpClient = HttpClient.getInstance();
                HttpRequestResult httpResult = httpClient.request(ApiConfig.apiUrl + "?m=Account&a=updateaddress", httpParams, true);
                if (httpResult != null && httpResult.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "changeAddr responseCode:" + httpResult.responseCode);
                    if (TextUtils.isEmpty(httpResult.result)) {
                        AppLog.info("LogicPersonal", "changeAddr response:空");
                        if (listener != null) {
                            listener.onAddressChanged(true, null, address);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "changeAddr response:" + httpResult.result);
                        if (listener != null) {
                            RequestResponse result = null;
                            try {
                                result = new Gson().fromJson(httpResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (result != null) {
                                // The address that was sent comes back with the parsed response.
                                listener.onAddressChanged(true, result, address);
                            } else {
                                listener.onAddressChanged(true, null, address);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onAddressChanged(false, null, address);
                    }
                }
            }
        });
    }

    /**
     * 添加好友关系或删除好友关系
     *
     * */
    public void changeFriendship(final String userId, final String friendId, final boolean tag, final View view, final PersonalCallback listener) {
        // Unlike the other methods, both ids arrive as strings and are added without conversion.
        AppLog.info("LogicPersonal", "changeFriendShip");
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> httpParams = new ArrayList<>();
                httpParams.add(new NamedStringPair("user_id", userId));
                httpParams.add(new NamedStringPair("friends_id", friendId));
                // tag true sends "0" and false sends "1", following the mapping in the line's
                // comment, so the value is the opposite of what the parameter name delete_tag
                // suggests.
                httpParams.add(new NamedStringPair("delete_tag", tag?"0":"1"));//0:好友 1:非好友
                httpParams.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));//软件版本号
                httpParams.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                httpParams.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                HttpClient httpClient = HttpClient.getInstance();
                // Adding and removing both use the addfriends action; only delete_tag tells them
                // apart.
                HttpRequestResult httpResult = httpClient.request(ApiConfig.apiUrl + "?m=Friendships&a=addfriends", httpParams, true);
                if (httpResult != null && httpResult.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "changeFriendShip responseCode:" + httpResult.responseCode);
                    if (TextUtils.isEmpty(httpResult.result)) {
                        AppLog.info("LogicPersonal", "changeFriendShip response: 空");
                        if (listener != null) {
                            // friendId, not userId, goes to the callback's userId argument,
                            // together with the caller's tag and view unchanged.
                            listener.onFriendshipChanged(true, friendId, null, tag, view);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "changeFriendShip response content:" + httpResult.result);
                        if (listener != null) {
                            RequestResponse result = null;
                            try {
                                result = new Gson().fromJson(httpResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (result != null) {
                                listener.onFriendshipChanged(true, friendId, result, tag, view);
                            } else {
                                listener.onFriendshipChanged(true, friendId, null,tag, view);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        // Even on failure the same friendId, tag and view are passed back.
                        listener.onFriendshipChanged(false, friendId, null, tag, view);
                    }
                }

            }
        });
    }

    //字帖删除
    public void deleteFontCopy(final String copy_id, final String user_id, final PersonalCallback listener) {
        // Queues the request without a start log, unlike the other methods.
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> httpParams = new ArrayList<>();
                // Both ids are strings here; a null one is sent as "null" because of the
                // concatenation.
                httpParams.add(new NamedStringPair("copy_id", "" + copy_id));
                httpParams.add(new NamedStringPair("user_id", "" + user_id));
                httpParams.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));//软件版本号
                httpParams.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                httpParams.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                HttpClient httpClient = HttpClient.getInstance();
                // Posts to the Copybook module's delete_fontcopy action instead of an Account
                // action.
                HttpRequestResult httpResult = httpClient.request(ApiConfig.apiUrl + "?m=Copybook&a=delete_fontcopy", httpParams, true);
                if (httpResult != null && httpResult.isConnectionOk()) {
                    // Logged with an empty tag rather than "LogicPersonal".
                    AppLog.info("", "deleteFont responseCode:" + httpResult.responseCode);
                    // Here an empty body counts as failure, unlike the other methods, where it
                    // reports success with a null result.
                    if (TextUtils.isEmpty(httpResult.result)) {
                        AppLog.info("", "deleteFont response:空");
                        if (listener != null) {
                            listener.onFontCopyDeleted(false, null);
                        }
                    } else {
                        AppLog.info("", "deleteFont response:" + httpResult.result);
                        if (listener != null) {
                            RequestResponse result = null;
                            try {
                                result = new Gson().fromJson(httpResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (result != null) {
                                // Only a body that parses into a RequestResponse reports success
                                // true.
                                listener.onFontCopyDeleted(true, result);
                            } else {
                                // An unparseable body also reports failure here, again unlike the
                                // other methods.
                                listener.onFontCopyDeleted(false, null);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onFontCopyDeleted(false, null);
                    }
                }
            }
        });


    }

    // 获取用户个人详细信息
    public void getPersonalInfo(final int userId, final PersonalCallback listener) {
        // Fetches the profile for userId and delivers it as a PersinalInfo rather than a
        // RequestResponse.
        AppLog.info("LogicPersonal", "getPersionalInfo");
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> httpParams = new ArrayList<>();
                httpParams.add(new NamedStringPair("user_id", "" + userId));//用户id
                httpParams.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));//软件版本号
                httpParams.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                httpParams.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                HttpClient httpClient = HttpClient.getInstance();
                // Posts to the Users module's g_persondetail action, sending only the id and the
                // device fields.
                HttpRequestResult httpResult = httpClient.request(ApiConfig.apiUrl + "?m=Users&a=g_persondetail", httpParams, true);
                if (httpResult != null && httpResult.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "getPersionalInfo responseCode:" + httpResult.responseCode);
                    if (TextUtils.isEmpty(httpResult.result)) {
                        AppLog.info("LogicPersonal", "changePwd response:空");
                        if (listener != null) {
                            // An empty body gives success true with null info, so a listener must
                            // check info for null even on success.
                            listener.onPersonalInfoLoaded(true, null);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "getPersionalInfo response:" + httpResult.result);
                        if (listener != null) {
                            PersinalInfo result = null;
                            try {
                                // The whole body is parsed as PersinalInfo; a parse failure leaves
                                // result null, as in the other methods.
                                result = new Gson().fromJson(httpResult.result, PersinalInfo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (result != null) {
                                listener.onPersonalInfoLoaded(true, result);
                            } else {
                                listener.onPersonalInfoLoaded(true, null);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onPersonalInfoLoaded(false, null);
                    }
                }
            }
        });
    }


    //上传用户头像
    public void uploadUserPortrait(final int userId, final String path, final PersonalCallback listener) {
        // Sends the portrait path with a t and token pair; unlike the edit methods, no input value
        // is echoed to the listener.
        AppLog.info("LogicPersonal", "uploadUserPortrait");
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> httpParams = new ArrayList<>();
                // m and a repeat the query string's module and action inside the form parameters.
                httpParams.add(new NamedStringPair("m", "Account"));
                httpParams.add(new NamedStringPair("a", "new_updateimg"));
                httpParams.add(new NamedStringPair("user_id", String.valueOf(userId)));//用户id
                // The path string itself is the value of user_img here.
                httpParams.add(new NamedStringPair("user_img", path));
                httpParams.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));//软件版本号
                httpParams.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                httpParams.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                // One timestamp string is used for both t and the token.
                String t=System.currentTimeMillis()+"";
                // The inner input is userId joined to the version name; for example 7 and "2.0"
                // give "72.0".
                String innerHash = UrlHasher.hash(userId + CacheUtil.getVersionName(FontApplication.getInstance()));
                // The outer input is t, then the inner hash, then the OS version, in that order.
                String token=
                        UrlHasher.hash(  t+ innerHash + DeviceInfo.getOsVersion() );
                httpParams.add(new NamedStringPair("t", t ));
                httpParams.add(new NamedStringPair("token", token));
                HttpClient httpClient = HttpClient.getInstance();
                // The query string names the same new_updateimg action that is also sent as the a
                // parameter.
                HttpRequestResult httpResult = httpClient.request(ApiConfig.apiUrl + "?m=Account&a=new_updateimg", httpParams, true);
                if (httpResult != null && httpResult.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "uploadUserPortrait responseCode:" + httpResult.responseCode);
                    if (TextUtils.isEmpty(httpResult.result)) {
                        AppLog.info("LogicPersonal", "uploadUserPortrait response: 空");
                        if (listener != null) {
                            // The listener gets only the status and, when the body parses, the
                            // response.
                            listener.onPortraitUploaded(true, null);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "uploadUserPortrait response content:" + httpResult.result);
                        if (listener != null) {
                            RequestResponse result = null;
                            try {
                                result = new Gson().fromJson(httpResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (result != null) {
                                listener.onPortraitUploaded(true, result);
                            } else {
                                listener.onPortraitUploaded(true, null);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onPortraitUploaded(false, null);
                    }
                }
            }
        });
    }


    /**
     * Sends a background picture path with a t and token pair, logs how long the request took, and
     * reports through onSkinUploaded.
     */
    public void uploadUserSkin(final int userId, final String path, final PersonalCallback listener) {

        AppLog.info("LogicPersonal", "uploadUserSkin");
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> httpParams = new ArrayList<>();
                // 上传文件与图片需要的字段
                httpParams.add(new NamedStringPair("m", "Account"));
                // Same action name as in the query string below, spelling included.
                httpParams.add(new NamedStringPair("a", "updata_bgpic"));
                httpParams.add(new NamedStringPair("user_id", String.valueOf(userId)));//用户id
                // The path string itself is the value of bgpic.
                httpParams.add(new NamedStringPair("bgpic", path));

                httpParams.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));//软件版本号
                httpParams.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                httpParams.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));

                // Used for both t and the token, as in the other token-bearing methods.
                String t=System.currentTimeMillis()+"";
                // Here the inner hash covers only the id; for example 7 is hashed as "7".
                String innerHash = UrlHasher.hash(String.valueOf(userId));
                // The outer input is t, the inner hash, the OS version and then the version name,
                // in that order.
                String token=
                        UrlHasher.hash(  t+ innerHash + DeviceInfo.getOsVersion() + CacheUtil.getVersionName(FontApplication.getInstance())  );
                httpParams.add(new NamedStringPair("t", t ));
                httpParams.add(new NamedStringPair("token", token));

                // Start time for the timing log below. It is taken before the HttpClient lookup,
                // so both the lookup and the request are counted.
                long start = System.currentTimeMillis();
                HttpClient httpClient = HttpClient.getInstance();
                HttpRequestResult httpResult = httpClient.request(ApiConfig.apiUrl + "?m=Account&a=updata_bgpic", httpParams, true);
                // Logs the elapsed milliseconds through L.e with tag "test", whether or not the
                // request succeeded.
                L.e("test","图片上传接口耗时："+(System.currentTimeMillis()-start));
                if (httpResult != null && httpResult.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "uploadUserSkinFinished responseCode:" + httpResult.responseCode);

                    if (TextUtils.isEmpty(httpResult.result)) {
                        AppLog.info("LogicPersonal", "uploadUserSkinFinished response: 空");
                        if (listener != null) {
                            // An empty body still counts as success with a null result.
                            listener.onSkinUploaded(true, null);
                        }
                    } else {
                        AppLog.info("LogicPersonal", "uploadUserSkinFinished response content:" + httpResult.result);

                        if (listener != null) {
                            RequestResponse result = null;
                            try {
                                result = new Gson().fromJson(httpResult.result, RequestResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (result != null) {
                                listener.onSkinUploaded(true, result);
                            } else {
                                listener.onSkinUploaded(true, null);
                            }
                        }

                    }

                } else {
                    if (listener != null) {
                        // A connection failure or a null result reports success false with no
                        // response.
                        listener.onSkinUploaded(false, null);
                    }
                }
            }
        });
    }
}
