/*
 * Builds the request parameters for four index-screen lists of works and fetches each one on a
 * fresh thread, parsing the body with Gson. The hot, subject and newest lists share
 * requestBooksList, which parses into BooksList. The followed-users feed parses into IndexList and
 * reports through both feed callbacks. Callbacks run on the worker thread; a failed connection or
 * malformed JSON gives success false, and an empty body gives success true with a null list.
 */
package com.prinerex.function.index;

import android.text.TextUtils;

import com.prinerex.bean.BooksList;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.IndexList;
import com.prinerex.old.CurrentUserInfoContainer;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.util2.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Loads the lists of works that the index screen shows, each on its own thread, and hands the
 * parsed page to the callback. An empty answer is a success with no list.
 */
public class BooksRequester {
    /**
     * The subject list and the newest list share this endpoint and differ only by their
     * parameters.
     */
    private static final String COPYBOOK     = "http://api.write-service.example/MrWrite2/json/copybook/g_copybook.ashx";
    private static final String COPYBOOK_HOT = "http://api.write-service.example/MrWrite2/json/copybook/g_copybook_hot.ashx";
    private static final String INTERESTED   = "http://api.write-service.example/MrWrite2/json/news/g_interested.ashx";

    private static BooksRequester instance;

    /**
     * Synchronized so that concurrent first calls still end with a single instance.
     */
    public static synchronized BooksRequester getInstance() {
        if (instance == null) instance = new BooksRequester();
        return instance;
    }

    /**
     * The hot list, page by page.
     */
    public void requestBooks(final boolean isRefresh, final int pageIndex, final BookListCallback callback) {
        // Pages are counted by pageIndex, so the caller picks the page itself; isRefresh is never
        // sent and is only echoed back to the callback.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("act", "g_copybook_hot"));
        params.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
        requestBooksList(COPYBOOK_HOT, params, isRefresh, callback);
    }

    /**
     * The works of one subject (the tag the find screen shows), page by page.
     */
    public void requestBooks(final boolean isRefresh, final String subjectTag, final int pageIndex, final BookListCallback callback) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("act", "g_copybook"));
        // The tag string is sent as given, with no conversion to a number.
        params.add(new BasicNameValuePair("subject_id", subjectTag));
        params.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
        requestBooksList(COPYBOOK, params, isRefresh, callback);
    }

    /**
     * The newest works, older than minId when it is above 0.
     */
    public void requestBooks(final String userId, final boolean isRefresh, final int minId, final BookListCallback callback) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("act", "g_copybook"));
        params.add(new BasicNameValuePair("user_id", userId));
        // Only the lower bound moves here: book_id_max stays 0, and a first load passes minId 0,
        // while a later page passes the smallest id already shown.
        params.add(new BasicNameValuePair("book_id_max", "0"));
        params.add(new BasicNameValuePair("book_id_min", String.valueOf(minId)));
        requestBooksList(COPYBOOK, params, isRefresh, callback);
    }

    /**
     * The feed of the followed users, of one item type, older than infoIdMin when it is above 0.
     */
    public void requestBooks(final int type, final int infoIdMin, final boolean isRefresh, final BookListCallback callback) {
        // The list is built on the caller's thread, so the user id sent is the one current at the
        // call, not at the moment the thread runs.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("act", "g_interested"));
        params.add(new BasicNameValuePair("user_id", String.valueOf(CurrentUserInfoContainer.getInstance().getUserId())));
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        params.add(new BasicNameValuePair("info_id_min", String.valueOf(infoIdMin)));
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpRequestResult response = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at(INTERESTED), params, false);
                boolean success = response != null && response.isConnectionOk();
                IndexList list = null;
                try {
                    list = success && !TextUtils.isEmpty(response.result) ? new Gson().fromJson(response.result, IndexList.class) : null;
                } catch (JsonParseException e) {
                    success = false;
                }
                if (callback != null) {
                    // Both feed callbacks receive the same list, onBooksResult first, so a screen
                    // that overrides both handles each page twice.
                    callback.onBooksResult(success, list, isRefresh);
                    callback.onBooksLoaded(success, list, isRefresh);
                }
            }
        }).start();
    }

    /**
     * Shared by the three BooksList requests; each caller hands in a list it has just built for
     * this one request.
     */
    private void requestBooksList(final String url, final List<NameValuePair> params, final boolean isRefresh, final BookListCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpRequestResult response = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at(url), params, false);
                boolean success = response != null && response.isConnectionOk();
                BooksList list = null;
                try {
                    // The ternary keeps an empty body away from Gson, so that case ends as success
                    // with a null list instead of an exception.
                    list = success && !TextUtils.isEmpty(response.result) ? new Gson().fromJson(response.result, BooksList.class) : null;
                } catch (JsonParseException e) {
                    success = false;
                }
                if (callback != null) callback.onBooksLoaded(success, list, isRefresh);
            }
        }).start();
    }
}
