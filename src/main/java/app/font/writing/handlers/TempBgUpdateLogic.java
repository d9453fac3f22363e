/*
 * Asks the server whether templates or backgrounds have updates and reports the outcome through a
 * TempBgUpdateCallback. requestTempBgUpdateStatus builds a parameter list from the stored template
 * and background update times, the app version and device info, sends it to ApiConfig.apiUrl, and
 * parses any non-empty reply into TempBgUpdateStatus with Gson. All of this, including the
 * callback, runs inside the Runnable given to WorkThreadRunner, not on the caller's thread. A
 * non-null callback is invoked exactly once per request, with success false only when the
 * connection fails.
 */
package app.font.writing.handlers;

import android.text.TextUtils;

import com.prinerex.FontApplication;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.TempBgUpdateStatus;
import com.google.gson.Gson;

import app.common.ApiConfig;
import app.common.AppLog;
import app.common.FontConfig;
import app.common.WorkThreadRunner;
import app.legacy.flow.DraftManager;
import app.util2.CacheUtil;
import app.util2.DeviceInfo;
import app.util2.HttpClient;
import common.pair.NamedStringPair;
import common.pair.StringPair;

import java.util.ArrayList;
import java.util.List;

public class TempBgUpdateLogic {

    public static TempBgUpdateLogic instance;

    public static TempBgUpdateLogic getInstance() {

        // instance is never assigned, so a new object is returned while it is unset
        return instance == null ? new TempBgUpdateLogic() : instance;

    }

    /**
     * Returns at once; the request and callback happen later in the submitted Runnable. With a
     * null callback the request is still sent, but its outcome is only logged or dropped.
     */
    public void requestTempBgUpdateStatus(boolean isLogin, final TempBgUpdateCallback callback) {

        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {

                        List<StringPair> params = new ArrayList<>();

                        // 本地检查模版
                        String loc_last_uptime_tmp = FontConfig.getInstance().getTemplateUpdateTime(DraftManager.getInstance().getDraftCount());
                        // Both stored times are looked up using the current draft count, so the
                        // values sent depend on how many drafts exist when the Runnable runs.
                        String loc_last_uptime_std = FontConfig.getInstance().getBgUpdateTime(DraftManager.getInstance().getDraftCount());

                        // Parameters go in this order: fixed m and a values, the two stored update
                        // times, then version name, build info and OS version.
                        params.add(new NamedStringPair("m", "Standard"));
                        params.add(new NamedStringPair("a", "g_checkupdate"));
                        params.add(new NamedStringPair("last_uptime_tmp", loc_last_uptime_tmp));
                        params.add(new NamedStringPair("last_uptime_std", loc_last_uptime_std));
                        params.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                        params.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                        params.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));

                        // A null result, or one where isConnectionOk is false, is treated as a
                        // failed request below.
                        HttpRequestResult httpRequestResult = HttpClient.getInstance().request(ApiConfig.apiUrl, params, false);

                        if (null != httpRequestResult && httpRequestResult.isConnectionOk()) {

                            AppLog.info("LogicTempBgUpdateStatus", "getBgpicFromServer responseCode:" + httpRequestResult.responseCode);

                            // TextUtils.isEmpty covers both null and empty bodies; either still
                            // reports success true, just with a null status.
                            if (TextUtils.isEmpty(httpRequestResult.result)) {

                                AppLog.info("LogicTempBgUpdateStatus", "getBgpicFromServer response:" + "空");

                                if (null != callback) {
                                    callback.onStatusResult(true, null);
                                }

                            } else {

                                AppLog.info("LogicTempBgUpdateStatus", "getBgpicFromServer response:" + httpRequestResult.result);


                                // Parsing is skipped entirely when there is no callback to receive
                                // the result.
                                if (null != callback) {

                                    TempBgUpdateStatus activityInfo = null;
                                    try {
                                        // Parse errors are caught and printed, and Gson also
                                        // returns null for a body of the literal null, so both
                                        // cases end in onStatusResult(true, null).
                                        activityInfo = new Gson().fromJson(httpRequestResult.result, TempBgUpdateStatus.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (null != activityInfo) {

                                        callback.onStatusResult(true, activityInfo);

                                    } else {

                                        callback.onStatusResult(true, null);

                                    }
                                }
                            }

                        } else {

                            // This is the only path that reports success false, and unlike the
                            // connected paths it logs nothing.
                            if (null != callback) {
                                callback.onStatusResult(false, null);
                            }
                        }
                    }
                }
        );
    }
}
