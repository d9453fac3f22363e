/*
 * Sends the book-group requests to one API address and hands each parsed answer to the caller's
 * BookGroupCallback. Each public method names an action and its fields, and passes an anonymous
 * Request that parses the body into one bean and forwards the caller's own flags. request builds
 * the form on a work thread, posts it and calls done there, and parse turns the body into the
 * bean. Callers therefore get every answer off the UI thread. The singleton has no fields, so
 * calls may overlap without sharing request state.
 */
package com.prinerex.function.bookgroup;

import com.prinerex.FontApplication;
import com.prinerex.bean.BookGroupBookList;
import com.prinerex.bean.BookGroupInfo;
import com.prinerex.bean.BookGroupList;
import com.prinerex.bean.BookGroupTypeList;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.RequestResponse;
import com.google.gson.Gson;

import app.common.ApiConfig;
import app.common.AppLog;
import app.common.WorkThreadRunner;
import app.util2.CacheUtil;
import app.util2.DeviceInfo;
import app.util2.HttpClient;
import common.pair.NamedStringPair;
import common.pair.StringPair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 书单接口: the detail of a book group, its books, the list of groups of a category, the
 * categories, and following a group. Like FontSetApi, each method posts a form (m and a in the
 * body, then clientSW, ptype and sys) from a work thread and answers through one BookGroupCallback
 * method.
 */
public class BookGroupApi {
    public static BookGroupApi instance;

    public static BookGroupApi getInstance() {
        if (instance == null) {
            instance = new BookGroupApi();
        }
        return instance;
    }

    /**
     * 书单详情. Both flags come back unchanged in onBookGroupInfo.
     */
    public void getBookGroupInfo(final int setId, final String userId, final boolean isFullRefresh, final boolean isFirstLoad, final BookGroupCallback callback) {
        request("g_setdetail", new Request() {
            @Override
            public void done(boolean connectionOk, String body) {
                if (callback != null) {
                    // The two flags come back in the callback's own order, isFirstLoad then
                    // isFullRefresh, which differs from the order of this method's parameters.
                    callback.onBookGroupInfo(connectionOk, parse(body, BookGroupInfo.class), isFirstLoad, isFullRefresh);
                }
            }
        }, "set_id", "" + setId, "user_id", userId);
    }

    /**
     * 书单里的作品: hot pages by pageIndex, newest pages after idMin.
     */
    public void getBookList(String accountId, final int setId, final boolean isHot, final int pageIndex, String idMax, final String idMin, final boolean isFirstLoad, final BookGroupCallback callback) {
        request("g_fontlist", new Request() {
            @Override
            public void done(boolean connectionOk, String body) {
                if (callback != null) {
                    // idMin and pageIndex are handed back so the caller can match the answer to
                    // the page it asked for; idMax is sent but not returned.
                    callback.onBookList(connectionOk, parse(body, BookGroupBookList.class), isFirstLoad, isHot, idMin, pageIndex);
                }
            }
        }, "set_id", "" + setId, "user_id", accountId, "type", isHot ? "0" : "1", "pageIndex", "" + pageIndex,
                "info_id_max", idMax, "info_id_min", idMin);
    }

    /**
     * 某分类的书单; typeId 0 asks for every category.
     */
    public void requestBookGroupList(final int typeId, final boolean isHot, final int pageIndex, String idMax, final String idMin, final boolean isRefresh, final BookGroupCallback callback) {
        request("new_selectsets", new Request() {
            @Override
            public void done(boolean connectionOk, String body) {
                if (callback != null) {
                    callback.onBookGroupListResult(connectionOk, parse(body, BookGroupList.class), isRefresh, typeId, isHot, idMin, pageIndex);
                }
            }
        }, "type_id", "" + typeId, "type", isHot ? "0" : "1", "pageIndex", "" + pageIndex, "info_id_max", idMax, "info_id_min", idMin);
    }

    /**
     * 书单分类
     */
    public void requestBookGroupTypes(final BookGroupCallback callback) {
        // Sends no fields of its own, only m, a and the device fields.
        request("g_typelist", new Request() {
            @Override
            public void done(boolean connectionOk, String body) {
                if (callback != null) {
                    callback.onBookGroupTypeResult(connectionOk, parse(body, BookGroupTypeList.class));
                }
            }
        });
    }

    /**
     * 关注或取消关注书单
     */
    public void follow(int setId, int userId, final boolean follow, final BookGroupCallback callback) {
        // For example setId 12, userId 5, follow true posts set_id "12", user_id "5", concern "1";
        // follow comes back in onResult as isFollowNotUnFollow.
        request("s_followset", new Request() {
            @Override
            public void done(boolean connectionOk, String body) {
                if (callback != null) {
                    callback.onResult(connectionOk, parse(body, RequestResponse.class), follow);
                }
            }
        }, "set_id", "" + setId, "user_id", "" + userId, "concern", follow ? "1" : "0");
    }

    /**
     * Carries one answer from the work thread back to the method that asked; connectionOk false
     * always comes with a null body.
     */
    interface Request {
        void done(boolean connectionOk, String body);
    }

    /**
     * An empty or unreadable body gives null.
     */
    static <T> T parse(String body, Class<T> type) {
        // An empty body is caught here so Gson is never asked to read it.
        if (body == null || body.length() == 0) {
            return null;
        }
        try {
            // A new Gson per call; any exception from a body that does not fit the type is printed
            // and turned into null, so callers see null and never a throw.
            return new Gson().fromJson(body, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * keysAndValues are the action's own fields, key then value.
     */
    static void request(final String action, final Request request, final String... keysAndValues) {
        // Logged on the caller's thread, before the work is queued.
        AppLog.info("BookGroupApi", action + " " + Arrays.toString(keysAndValues));
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<StringPair> postData = new ArrayList<StringPair>();
                postData.add(new NamedStringPair("m", "FontSet"));
                postData.add(new NamedStringPair("a", action));
                // Pairs are added in order; an odd-length list leaves its last key without a value
                // and that key is skipped, so five strings give two fields.
                for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                    postData.add(new NamedStringPair(keysAndValues[i], keysAndValues[i + 1]));
                }
                // The device fields always follow the action's own fields.
                postData.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                postData.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                postData.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                // Waits on this work thread for the answer.
                HttpRequestResult httpResult = HttpClient.getInstance().request(ApiConfig.apiUrl, postData, false);
                // A null result counts as a failed connection; the body is then passed as null,
                // which parse turns into a null bean.
                boolean ok = httpResult != null && httpResult.isConnectionOk();
                AppLog.info("BookGroupApi", action + " response:" + (ok ? httpResult.result : "connection failed"));
                // done runs on the work thread, so every BookGroupCallback answer arrives there.
                request.done(ok, ok ? httpResult.result : null);
            }
        });
    }
}
