/*
 * Queries the Users g_userbind action for a user id and passes the answer to a TelBindCallback.
 * checkTelBind builds a POST with the user id, app version, device build and OS version. It runs
 * the request inside a Runnable given to WorkThreadRunner and calls the callback from that
 * Runnable. The success flag reflects only whether the connection succeeded; an empty or
 * unparsable body still reports success with a null result.
 */
package app.brush.config;

import android.text.TextUtils;

import com.prinerex.FontApplication;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.UserTelBindStateResult;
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

public class TelBindManager {

    public static TelBindManager instance;

    /**
     * Lazily creates one shared manager; it holds no state beyond this reference.
     */
    public static TelBindManager getInstance() {
        if (instance == null) {
            instance = new TelBindManager();
        }
        return instance;
    }

    // 查询用户手机绑定状态
    public void checkTelBind(final String userId,
                             final TelBindCallback callback) {
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {

            @Override
            public void run() {
                List< NamedStringPair > params = new ArrayList<>();
                params.add(new NamedStringPair("user_id",  userId));
                params.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                params.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                params.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));

                // A null result or a failed connection gives (false, null), an empty body gives
                // (true, null), and a body Gson can map gives (true, info).
                HttpRequestResult hr = HttpClient.getInstance().post(ApiConfig.apiUrl + "?m=Users&a=g_userbind", params, true);
                // 连接成功时才解析结果
                if (hr != null && hr.isConnectionOk()) {

                    AppLog.info("", "getUserIsBindedTel responseCode:" + hr.responseCode);
                    if (TextUtils.isEmpty(hr.result)) {
                        AppLog.info("", "getUserIsBindedTel response:空");
                        // A null callback does not stop the request from running; its outcome is
                        // simply dropped.
                        if (callback != null) {
                            callback.onResult(true, null);
                        }
                    } else {
                        AppLog.info("", "getUserIsBindedTel response:" + hr.result);
                        if (callback != null) {

                            UserTelBindStateResult info = null;

                            // A body that is not valid JSON for UserTelBindStateResult throws
                            // here; the exception is printed and info stays null, which reports
                            // (true, null).
                            try {
                                info = new Gson().fromJson(hr.result,
                                        UserTelBindStateResult.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (info != null) {
                                callback.onResult(true, info);
                            } else {
                                callback.onResult(true, null);
                            }

                        }
                    }

                } else {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }
                }

            }

        });
    }

}
