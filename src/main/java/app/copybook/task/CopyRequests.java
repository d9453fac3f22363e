/*
 * Sends requests to collect or uncollect copybooks and to fetch book details, and reports each
 * outcome to a CopyCallback. Each public method builds its parameters inside a Runnable given to
 * WorkThreadRunner.runOnWorkThread. The HTTP request and the callback both happen inside that
 * Runnable, so the callback fires on whatever thread runs it. Every request carries the app
 * version name, build info and OS version. The book-collect and detail calls also add a
 * millisecond timestamp t and a token built with UrlHasher.hash. Non-empty bodies are parsed with
 * Gson into the type the matching callback receives.
 */
package app.copybook.task;

import android.text.TextUtils;

import com.prinerex.FontApplication;
import com.prinerex.bean.CollectFontResult;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.google.gson.Gson;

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
 * 访问网络接口获取字帖相关信息
 */

public class CopyRequests {
    /**
     * Shared instance, set lazily by getInstance; because the field is public, other code can also
     * replace it directly.
     */
    public static CopyRequests instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls for as
     * long as the field stays set.
     */
    public static CopyRequests getInstance() {
        if (instance == null)
            instance = new CopyRequests();
        return instance;
    }

    /**
     * 收藏/取消收藏字帖
     *
     * @param copy_id 字帖的Id
     */
    public void collectCopy(final int user_id, final String copy_id, final boolean collect, final CopyCallback listener) {
        // Runs on the work thread and reports through onCollectCopyResult. suc is false only when no result came
        // back or the connection failed. An empty or unreadable body still gives suc true with a
        // null result. With a null listener the request is still sent.
        AppLog.info("LogicFont", "collectCopy  user_id=" + user_id + "     copy_id=" + copy_id);
        // The parameter list is built inside the Runnable, so the version and device values are
        // read when the Runnable runs, not when collectCopy is called.
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> params = new ArrayList<>();
                params.add(new NamedStringPair("user_id", String.valueOf(user_id)));
                // String concatenation turns a null copy_id into the text "null" instead of
                // throwing.
                params.add(new NamedStringPair("copy_id", "" + copy_id));
                // delete_tag inverts collect: collect true sends "0", and collect false sends "1".
                params.add(new NamedStringPair("delete_tag", collect ? "0" : "1"));
                params.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                params.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                params.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                // Module and action go in the URL query string here, with true as the third
                // argument. requestBookDetail instead sends them as params with false.
                HttpRequestResult requestResult = HttpClient.getInstance().
                        request(ApiConfig.apiUrl + "?m=Collectes&a=copycollect", params, true);
                if (requestResult != null && requestResult.isConnectionOk()) {
                    AppLog.info("LogicFont", "collectCopy responseCode:" + requestResult.responseCode);
                    // TextUtils.isEmpty treats both null and "" as empty, so a missing body also
                    // takes this branch.
                    if (TextUtils.isEmpty(requestResult.result)) {
                        AppLog.info("LogicFont", "collectCopy response: 空");
                        if (listener != null)
                            listener.onCollectCopyResult(true, collect, null, copy_id);
                    } else {
                        AppLog.info("LogicFont", "collectCopy response content:" + requestResult.result);
                        // The body is parsed only when a listener exists; with no listener it is
                        // only logged.
                        if (listener != null) {
                            CollectFontResult collectFontResult = null;
                            // Any exception from Gson is caught here, so it never escapes the
                            // Runnable and the listener is still called.
                            try {
                                Gson gson = new Gson();
                                collectFontResult = gson.fromJson(requestResult.result, CollectFontResult.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (collectFontResult != null)
                                listener.onCollectCopyResult(true, collect, collectFontResult, copy_id);
                            else {
                                listener.onCollectCopyResult(true, collect, null, copy_id);
                            }
                        }
                    }
                } else {
                    if (listener != null)
                        listener.onCollectCopyResult(false, collect, null, copy_id);

                }
            }
        });
    }

    /**
     * 收藏/取消收藏书法字帖
     *
     * @param user_id
     * @param show_id
     * @param collect
     */
    public void collectCopyBook(final int user_id, final String show_id, final boolean collect, final CopyCallback listener) {
        // Same outcome rules as collectCopy, but it reports through onCollectBookResult and always passes -1 as
        // request.
        AppLog.info("LogicFont", "collectCopyBook");
        // Parameters, timestamp and token are all computed inside the Runnable, so t reflects when
        // the Runnable runs.
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> params = new ArrayList<>();
                params.add(new NamedStringPair("user_id", String.valueOf(user_id)));
                // show_id is sent where collectCopy sends copy_id, and it also feeds the token
                // below.
                params.add(new NamedStringPair("show_id", "" + show_id));
                params.add(new NamedStringPair("delete_tag", collect ? "0" : "1"));
                params.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                params.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                params.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                // t is read once, so the token and the t parameter always carry the same
                // millisecond string.
                String t = System.currentTimeMillis() + "";
                // The int user_id and the inner hash join as text. For example, user_id 12, t
                // "123" and show_id "s" give hash("12" + hash(osVersion + "123") + "s"). Changing
                // the order or the pieces changes the token.
                params.add(new NamedStringPair("token", UrlHasher.hash(user_id + UrlHasher.hash(DeviceInfo.getOsVersion() + t) + show_id)));
                params.add(new NamedStringPair("t", t));
                AppLog.info("", "user_id=" + user_id);
                AppLog.info("", "show_id=" + show_id);
                AppLog.info("", "delete_tag=" + (collect ? "0" : "1"));
                // Uses the collet action rather than copycollect, again in query-string form with
                // the flag true.
                HttpRequestResult requestResult = HttpClient.getInstance().request(ApiConfig.apiUrl + "?m=Collectes&a=collet", params, true);
                if (requestResult != null && requestResult.isConnectionOk()) {
                    AppLog.info("LogicFont", "collectCopyBook responseCode:" + requestResult.responseCode);
                    if (TextUtils.isEmpty(requestResult.result)) {
                        AppLog.info("LogicFont", "collectCopyBook response: 空");
                        if (listener != null)
                            listener.onCollectBookResult(true, collect, null, -1);
                    } else {
                        AppLog.info("LogicFont", "collectCopyBook response content:" + requestResult.result);
                        if (listener != null) {
                            CollectFontResult collectFontResult = null;
                            try {
                                Gson gson = new Gson();
                                collectFontResult = gson.fromJson(requestResult.result, CollectFontResult.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (collectFontResult != null)
                                listener.onCollectBookResult(true, collect, collectFontResult, -1);
                            else {
                                listener.onCollectBookResult(true, collect, null, -1);
                            }
                        }
                    }
                } else {
                    if (listener != null)
                        listener.onCollectBookResult(false, collect, null, -1);
                }
            }
        });
    }

    /**
     * 从服务器获取书法字帖详情
     *
     * @param book_id
     */
    public void requestBookDetail(final String book_id, final int user_id, final boolean mForBuy, final boolean forEnterFontAfterSuccess, final boolean forDownloadCopyBook, final CopyCallback listener) {
        // The three flags are never sent. They are only echoed back through onBookDetailResult, so the caller can
        // tell which flow asked for the details.
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {

                // Module and action are ordinary params here, and the URL is the bare apiUrl with
                // the flag false, unlike the two collect calls.
                List<NamedStringPair> params = new ArrayList<>();
                params.add(new NamedStringPair("m", "Copybook"));
                params.add(new NamedStringPair("a", "g_copybook_detail"));
                // book_id is added as given, without the "" + concatenation that the collect calls
                // use on their ids.
                params.add(new NamedStringPair("book_id", book_id));
                params.add(new NamedStringPair("user_id", String.valueOf(user_id)));
                params.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                params.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                params.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                String t = System.currentTimeMillis() + "";
                // The token pieces come in a different order from collectCopyBook: book_id, then
                // hash(user_id + t), then the OS version. For example, book_id "b", user_id 12 and
                // t "123" give hash("b" + hash("12123") + osVersion), because an int plus a String
                // concatenates.
                params.add(new NamedStringPair("token", UrlHasher.hash(book_id + UrlHasher.hash(user_id + t) + DeviceInfo.getOsVersion())));
                params.add(new NamedStringPair("t", t));
                HttpRequestResult requestResult = HttpClient.getInstance().
                        request(ApiConfig.apiUrl, params, false);
                if (requestResult != null && requestResult.isConnectionOk()) {
                    AppLog.info("LogicFont", "getBookDetailsFromServer response code:" + requestResult.responseCode);
                    // An empty body reports suc true with null info, the same arguments as an
                    // unparsable body, so callers cannot tell these two cases apart.
                    if (TextUtils.isEmpty(requestResult.result)) {
                        if (listener != null)
                            listener.onBookDetailResult(true, null, mForBuy, forEnterFontAfterSuccess, forDownloadCopyBook);
                    } else {
                        String result = requestResult.result;
                        AppLog.info("LogicFont", "getBookDetailsFromServer result" + result);
                        if (listener != null) {
                            // Gson runs only when a listener is present; otherwise the body is
                            // only logged.
                            ModelBookInfo bookInfo = null;
                            try {
                                Gson gson = new Gson();
                                bookInfo = gson.fromJson(result, ModelBookInfo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (bookInfo != null)
                                listener.onBookDetailResult(true, bookInfo, mForBuy, forEnterFontAfterSuccess, forDownloadCopyBook);
                            else {
                                listener.onBookDetailResult(true, null, mForBuy, forEnterFontAfterSuccess, forDownloadCopyBook);
                            }
                        }
                    }
                } else {
                    if (listener != null)
                        listener.onBookDetailResult(false, null, mForBuy, forEnterFontAfterSuccess, forDownloadCopyBook);
                }
            }
        });
    }
}
