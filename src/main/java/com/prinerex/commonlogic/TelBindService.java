/*
 * Runs each request on a work thread, posting the user, the phone, the unbind flag and the
 * client's version, build and OS. It reads code and message from the JSON answer and builds a
 * BindUnbindTelResult from the code. It then calls the callback once, on that thread.
 */
package com.prinerex.commonlogic;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinerex.FontApplication;
import com.prinerex.bean.BindUnbindTelResult;
import com.prinerex.bean.HttpRequestResult;

import java.util.ArrayList;
import java.util.List;

import app.common.ApiConfig;
import app.common.WorkThreadRunner;
import app.util2.CacheUtil;
import app.util2.DeviceInfo;
import app.util2.HttpClient;
import common.pair.NamedStringPair;

/**
 * Binds a phone number to the user's account, or unbinds it (unbind "1"), as the profile screen asks.
 */
public class TelBindService {
    private static TelBindService instance;

    private TelBindService() {
    }

    /**
     * Synchronized, so threads calling it at the same time share one instance.
     */
    public static synchronized TelBindService getInstance() {
        if (instance == null) instance = new TelBindService();
        return instance;
    }

    public void bindTel(final String userId, final String phone, final String unbind, final BindUnbindTelCallback callback) {
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> params = new ArrayList<>();
                params.add(new NamedStringPair("user_id", userId));
                params.add(new NamedStringPair("user_phone", phone));
                params.add(new NamedStringPair("unbind", unbind));
                params.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                params.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                params.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                // Module and action go in the URL query here, not as form fields.
                HttpRequestResult hr = HttpClient.getInstance().post(ApiConfig.apiUrl + "?m=Users&a=s_binding_new", params, true);
                // An empty body is treated like a failed connection: success false, no message, no
                // result.
                if (hr == null || !hr.isConnectionOk() || TextUtils.isEmpty(hr.result)) {
                    if (callback != null) callback.bindUnbindTelFinished(false, null, null);
                    return;
                }
                String msg = null;
                BindUnbindTelResult result = null;
                try {
                    // The answer: code 0 done, -1 the phone belongs to another account; message.
                    JsonObject answer = new Gson().fromJson(hr.result, JsonObject.class);
                    // A missing code counts as 1, which gives neither success nor bindedByOthers.
                    // Example: code -1 gives success false and bindedByOthers true.
                    int code = answer.has("code") ? answer.get("code").getAsInt() : 1;
                    msg = answer.has("message") ? answer.get("message").getAsString() : null;
                    JsonObject state = new JsonObject();
                    state.addProperty("success", code == 0);
                    state.addProperty("bindedByOthers", code == -1);
                    // Gson fills only fields whose names match these two properties.
                    result = new Gson().fromJson(state, BindUnbindTelResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // success here only means the answer was read; whether the phone was bound is in
                // result.
                if (callback != null) callback.bindUnbindTelFinished(result != null, msg, result);
            }
        });
    }
}
