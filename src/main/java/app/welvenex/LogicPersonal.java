/*
 * Fetches background-image and template lists and details from the API server and reports each
 * result through a callback. Each of the four load methods hands a Runnable to WorkThreadRunner,
 * builds a parameter list (m, a, an id for details, client version, device build, OS version),
 * sends it to ApiConfig.apiUrl through HttpClient and parses the JSON body with Gson. All follow
 * one outcome scheme: no usable connection gives success false with null data; an empty or
 * unparsable body gives success true with null data; parsed data gives success true with the
 * object. The isRefresh flag is passed through untouched.
 */
package app.welvenex;

import android.text.TextUtils;

import app.common.ApiConfig;
import app.common.AppLog;
import app.common.WorkThreadRunner;
import app.util2.CacheUtil;
import app.util2.DeviceInfo;
import app.util2.HttpClient;
import common.pair.NamedStringPair;
import common.pair.StringPair;

import com.prinerex.FontApplication;
import com.prinerex.bean.BgDetail;
import com.prinerex.bean.WelveNexList;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.TemplateDetail;
import com.prinerex.bean.TemplateLibList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the shared instance; every method is independent and can be called
 * repeatedly.
 */
public class LogicPersonal {
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static LogicPersonal instance;

    public static LogicPersonal getInstance() {
        // The first call creates the instance; every later call returns that same object.
        if (instance == null) instance = new LogicPersonal();
        return instance;
    }

    /**
     * 获取背景图库列表
     */
    public void loadBgpicList(final boolean isRefresh, final BgpicCallback callback) {
        AppLog.info("LogicPersonal", "getBgpicFromServer");
        // The request runs inside this Runnable, so the method returns at once and the result only
        // reaches the caller through the callback, invoked from the Runnable.
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // Parameters m and a are fixed per method ("Standard"/"g_standard" here);
                // clientSW, ptype and sys carry the app version name, device build info and OS
                // version.
                List<StringPair> params = new ArrayList<StringPair>();
                params.add(new NamedStringPair("m", "Standard"));
                params.add(new NamedStringPair("a", "g_standard"));
                params.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                params.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                params.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                // The same endpoint serves all four methods; only the m, a and id parameters
                // differ.
                HttpRequestResult requestResult = HttpClient.getInstance().request(ApiConfig.apiUrl, params, false);
                // A null result or one whose isConnectionOk is false goes to the else branch and
                // reports success false.
                if (requestResult != null && requestResult.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "getBgpicFromServer responseCode:" + requestResult.responseCode);
                    // TextUtils.isEmpty is true for both null and "", so an empty body still
                    // counts as success, with null data; callers must expect null on success.
                    if (TextUtils.isEmpty(requestResult.result)) {
                        AppLog.info("LogicPersonal", "getBgpicFromServer response:空");
                        if (callback != null) callback.onList(true, null, isRefresh);
                    } else {
                        AppLog.info("LogicPersonal", "getBgpicFromServer response:" + requestResult.result);
                        // Without a callback the body is logged but not parsed, since the result
                        // would have no receiver.
                        if (callback != null) {
                            WelveNexList data;
                            // Any parse exception is printed and turned into null data instead of
                            // a failure, so malformed JSON such as "{" yields onList(true, null,
                            // isRefresh).
                            try {
                                Gson gson = new Gson();
                                // Gson returns null for a JSON literal null, which leads to the
                                // same null branch below.
                                data = gson.fromJson(requestResult.result, WelveNexList.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                data = null;
                            }
                            // Both branches pass success true; false is reserved for the
                            // connection case.
                            if (data != null) {
                                callback.onList(true, data, isRefresh);
                            } else {
                                callback.onList(true, null, isRefresh);
                            }
                        }
                    }
                } else {
                    // No usable connection: success false and null data, with isRefresh passed
                    // back unchanged.
                    if (callback != null) callback.onList(false, null, isRefresh);
                }
            }
        });
    }

    /**
     * 获取背景图详情
     */
    public void loadBgpicDetail(final String standId, final boolean isRefresh, final BgpicCallback callback) {
        AppLog.info("LogicPersonal", "getBgpicDetailInfoFromServer");
        // Same queueing and outcome rules as loadBgpicList, but the result goes to onDetail as a
        // BgDetail.
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<StringPair> params = new ArrayList<StringPair>();
                params.add(new NamedStringPair("m", "Standard"));
                params.add(new NamedStringPair("a", "g_standarddetail"));
                // standId is added as given; nothing here checks it for null or empty.
                params.add(new NamedStringPair("stand_id", standId));
                params.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                params.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                params.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                HttpRequestResult requestResult = HttpClient.getInstance().request(ApiConfig.apiUrl, params, false);
                if (requestResult != null && requestResult.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "getBgpicDetailInfoFromServer responseCode:" + requestResult.responseCode);
                    if (TextUtils.isEmpty(requestResult.result)) {
                        AppLog.info("LogicPersonal", "getBgpicDetailInfoFromServer response:空");
                        if (callback != null) callback.onDetail(true, null, isRefresh);
                    } else {
                        AppLog.info("LogicPersonal", "getBgpicFromServer response:" + requestResult.result);
                        if (callback != null) {
                            BgDetail data;
                            try {
                                Gson gson = new Gson();
                                // Parse failures caught below become null detail with success
                                // true, as in the list request.
                                data = gson.fromJson(requestResult.result, BgDetail.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                data = null;
                            }
                            if (data != null) {
                                callback.onDetail(true, data, isRefresh);
                            } else {
                                callback.onDetail(true, null, isRefresh);
                            }
                        }
                    }
                } else {
                    // Only this branch reports success false.
                    if (callback != null) callback.onDetail(false, null, isRefresh);
                }
            }
        });
    }

    /**
     * 获取模板库列表
     */
    public void loadTemplateList(final boolean isRefresh, final TemplateCallback callback) {
        AppLog.info("LogicPersonal", "getTemplateFromServer");
        // Same flow as loadBgpicList with m "Template" and a "g_template", parsing into
        // TemplateLibList and reporting to TemplateCallback.onList.
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<StringPair> params = new ArrayList<StringPair>();
                params.add(new NamedStringPair("m", "Template"));
                params.add(new NamedStringPair("a", "g_template"));
                params.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                params.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                params.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                HttpRequestResult requestResult = HttpClient.getInstance().request(ApiConfig.apiUrl, params, false);
                if (requestResult != null && requestResult.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "getTemplateFromServer responseCode:" + requestResult.responseCode);
                    // An empty or null body reports success true with null data, like the
                    // background requests.
                    if (TextUtils.isEmpty(requestResult.result)) {
                        AppLog.info("LogicPersonal", "getTemplateFromServer response:空");
                        if (callback != null) callback.onList(true, null, isRefresh);
                    } else {
                        AppLog.info("LogicPersonal", "getTemplateFromServer response:" + requestResult.result);
                        // Parsing happens only when a callback exists.
                        if (callback != null) {
                            TemplateLibList data;
                            try {
                                Gson gson = new Gson();
                                data = gson.fromJson(requestResult.result, TemplateLibList.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                data = null;
                            }
                            // Null from a parse failure or JSON null still reports success true.
                            if (data != null) {
                                callback.onList(true, data, isRefresh);
                            } else {
                                callback.onList(true, null, isRefresh);
                            }
                        }
                    }
                } else {
                    // Connection failure is the only case reporting false.
                    if (callback != null) callback.onList(false, null, isRefresh);
                }
            }
        });
    }

    /**
     * 获取模板库详情
     */
    public void loadTemplateDetail(final String templateId, final boolean isRefresh, final TemplateCallback callback) {
        AppLog.info("LogicPersonal", "getTemplateDetailInfoFromServer");
        // Follows loadBgpicDetail's scheme with m "Template", a "g_templatedetail" and the
        // template_id parameter, delivering a TemplateDetail to onDetail.
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<StringPair> params = new ArrayList<StringPair>();
                params.add(new NamedStringPair("m", "Template"));
                params.add(new NamedStringPair("a", "g_templatedetail"));
                // templateId is sent as given, without a null or empty check.
                params.add(new NamedStringPair("template_id", templateId));
                params.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                params.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                params.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                HttpRequestResult requestResult = HttpClient.getInstance().request(ApiConfig.apiUrl, params, false);
                if (requestResult != null && requestResult.isConnectionOk()) {
                    AppLog.info("LogicPersonal", "getTemplateDetailInfoFromServer responseCode:" + requestResult.responseCode);
                    if (TextUtils.isEmpty(requestResult.result)) {
                        AppLog.info("LogicPersonal", "getTemplateDetailInfoFromServer response:空");
                        if (callback != null) callback.onDetail(true, null, isRefresh);
                    } else {
                        AppLog.info("LogicPersonal", "getTemplateFromServer response:" + requestResult.result);
                        if (callback != null) {
                            TemplateDetail data;
                            try {
                                Gson gson = new Gson();
                                // A malformed body is caught below and reported as success true
                                // with null detail.
                                data = gson.fromJson(requestResult.result, TemplateDetail.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                data = null;
                            }
                            if (data != null) {
                                callback.onDetail(true, data, isRefresh);
                            } else {
                                callback.onDetail(true, null, isRefresh);
                            }
                        }
                    }
                } else {
                    // Only a missing or failed connection reports success false.
                    if (callback != null) callback.onDetail(false, null, isRefresh);
                }
            }
        });
    }
}
