/*
 * Sends the older search requests as form parameters through the shared HttpClient and parses the
 * JSON answers with Gson. Each public call starts a new Thread, so the SearchListener is called on
 * that background thread, not on the UI thread. A request fails when there is no response, the
 * connection is not OK, the body is empty or parsing throws. The listener then gets success false
 * with a null result.
 */
package com.prinerex.function.search;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.RecommendFriendsInfoList;
import com.prinerex.bean.SearchFriendsInfoList;
import com.prinerex.bean.SearchResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import app.util2.HttpClient;

/**
 * The searches of the older search screens: works and book groups by keywords, users by name, and the
 * users recommended to follow. Each request runs on a thread of its own and tells a {@link SearchListener}.
 */
public class SearchApi {
    private static final String URL_SEARCH_USERS = "http://service.example/mobile.php?m=Friendships&a=g_search";
    private static final String URL_RECOMMEND_USERS = "http://service.example/mobile.php?m=Friendships&a=g_friendstj_new";
    private static final String URL_SEARCH_WORKS = "http://service.example/founder/xzxs/production/searchProduction.json";

    /**
     * Created on first use, under the class lock in getInstance.
     */
    private static SearchApi instance;

    private SearchApi() {
    }

    public static synchronized SearchApi getInstance() {
        if (instance == null) instance = new SearchApi();
        return instance;
    }

    private static HttpRequestResult send(String url, String... keysAndValues) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Pairs the varargs into name-value parameters and drops an unpaired last key; the URL
        // passes through ServerUrls.at before it is sent.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) params.add(new BasicNameValuePair(keysAndValues[i], keysAndValues[i + 1]));
        return HttpClient.getInstence().sendRequest(app.util.ServerUrls.at(url), params, true);
    }

    private static boolean ok(HttpRequestResult response) {
        // The shared condition for parsing: a response, an OK connection and a body that is not
        // empty.
        return response != null && response.isConnectionOk() && !TextUtils.isEmpty(response.result);
    }

    /** Works (type "0"), book groups ("1") or more works ("2") for keywords, page by page. */
    public void search(final String keywords, final int page, final String type, final boolean refresh, final SearchListener listener) {
        // A new thread for each call, with nothing that cancels an older one, so the answers to
        // two quick searches may arrive in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpRequestResult response = send(URL_SEARCH_WORKS, "keyword", keywords, "page", String.valueOf(page), "type", type);
                SearchResult result = null;
                String message = null;
                if (ok(response)) {
                    try {
                        JsonObject answer = new Gson().fromJson(response.result, JsonObject.class);
                        // message is read even when data is missing, and it reaches the listener
                        // on failure too.
                        if (answer.has("message")) message = answer.get("message").getAsString();
                        // Only an object under data is parsed; a missing or non-object data leaves
                        // result null, and the listener reads that as failure.
                        if (answer.has("data") && answer.get("data").isJsonObject()) result = new Gson().fromJson(answer.get("data"), SearchResult.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Success depends only on whether a result was parsed; the keywords go back with
                // the answer.
                if (listener != null) listener.onSearchResult(result != null, result, refresh, keywords, message);
            }
        }).start();
    }

    /** Users whose names hold searched, as userId sees them (followed or not). */
    public void searchFriends(final int userId, final int page, final String searched, final boolean refresh, final SearchListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpRequestResult response = send(URL_SEARCH_USERS, "user_id", String.valueOf(userId), "keyword", searched,
                        "pageIndex", String.valueOf(page));
                SearchFriendsInfoList list = null;
                if (ok(response)) {
                    try {
                        // The whole body is parsed as the list, unlike search, which unwraps data
                        // first.
                        list = new Gson().fromJson(response.result, SearchFriendsInfoList.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (listener != null) listener.onSearchResult(list != null, list, refresh, searched);
            }
        }).start();
    }

    /**
     * Has the same parameters as searchFriends and forwards to it unchanged.
     */
    public void search(int userId, int page, String searched, boolean refresh, SearchListener listener) {
        searchFriends(userId, page, searched, refresh, listener);
    }

    /** The users recommended to userId, page by page. */
    public void getRecommendFriends(final int userId, final int page, final boolean refresh, final SearchListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends user_id and pageIndex; CopiesOperaListener always asks for page 1.
                HttpRequestResult response = send(URL_RECOMMEND_USERS, "user_id", String.valueOf(userId), "pageIndex", String.valueOf(page));
                RecommendFriendsInfoList list = null;
                if (ok(response)) {
                    try {
                        list = new Gson().fromJson(response.result, RecommendFriendsInfoList.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With a null listener the request still runs, but its answer is thrown away.
                if (listener != null) listener.onRecommendResult(list != null, list, refresh);
            }
        }).start();
    }
}
