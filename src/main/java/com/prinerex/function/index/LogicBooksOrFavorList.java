/*
 * Fetches copybook lists, interest items and recommended friends from the server, each request on
 * its own new thread, and hands the Gson-parsed result to a LogicBooksOrFavorListInterface
 * callback. The private constructor and getInstance keep a single lazily created shared object
 * that holds no other state. Every method builds a form of an act value plus parameters, sends it
 * through the HttpClient singleton, and branches on connection status and on whether the body is
 * empty. A connection failure reports false, while an empty body on a good connection reports true
 * with null. All callbacks arrive on the worker thread.
 */
package com.prinerex.function.index;

import android.text.TextUtils;

import com.prinerex.Debug;
import com.prinerex.bean.BooksList;
import com.prinerex.bean.FavorFriendsInfoList;
import com.prinerex.bean.FavorList;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.old.CurrentUserInfoContainer;
import app.util2.HttpClient;
import com.prinerex.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LogicBooksOrFavorList {

    private static LogicBooksOrFavorList instance;
    private static final String TAG = "LogicBooksOrFavorList";

    /**
     * Private so that instances come only from getInstance.
     */
    private LogicBooksOrFavorList() {
    }

    public static LogicBooksOrFavorList getInstance() {
        if (instance == null) {
            instance = new LogicBooksOrFavorList();
        }
        return instance;
    }

    /**
     * Requests copybooks for a subject within the given id bounds. getBooksListFinished is called
     * once: true with a BooksList for a parsed reply, true with null for an empty body, and false
     * with null on a connection failure or JSON syntax error.
     */
    public void getBooksNewListFromServer(final int subject_id, final int book_id_max,
                                          final int book_id_min,
                                          final LogicBooksOrFavorListInterface listener) {

        Debug.i(TAG, "getFontsFromServer");
        new Thread(new Runnable() {

            @Override
            public void run() {

                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("act", "g_copybook"));
                list.add(new BasicNameValuePair("subject_id", String.valueOf(subject_id)));
                list.add(new BasicNameValuePair("book_id_max", String.valueOf(book_id_max)));
                list.add(new BasicNameValuePair("book_id_min", String.valueOf(book_id_min)));

                com.prinerex.Debug.v(TAG, "maxId=" + String.valueOf(book_id_max));
                HttpRequestResult response = HttpClient
                        .getInstence()
                        .sendRequest(
                                app.util.ServerUrls.at("http://api.write-service.example/MrWrite2/json/copybook/g_copybook.ashx"),
                                list, false);

                if (response != null && response.isConnectionOk()) {

                    Gson gson = new Gson();
                    // Unlike LogicHistory, an empty body here counts as success with null data, so
                    // the caller must null-check the list.
                    if (TextUtils.isEmpty(response.result)) {
                        Debug.i(TAG, "result getBooksNewListFromServer is Empty");
                        if (listener != null) {
                            listener.getBooksListFinished(true, null);
                        }
                    } else {
                        Debug.i(TAG, "result getBooksNewListFromServer" + response.result);
                        if (listener != null) {
                            BooksList books;
                            // Only JsonSyntaxException is caught here; when it is thrown the
                            // listener gets false, and the return skips the success call.
                            try {
                                books = gson.fromJson(response.result, BooksList.class);
                            } catch (JsonSyntaxException e) {
                                listener.getBooksListFinished(false, null);
                                return;
                            }
                            listener.getBooksListFinished(true, books);
                        }
                    }
                } else {

                    if (listener != null) {
                        listener.getBooksListFinished(false, null);
                    }
                }

            }
        }).start();
    }

    /**
     * Requests a page of the hot copybook list for a time_tag. Results go to the same
     * getBooksListFinished used by getBooksNewListFromServer, so a listener used for both cannot
     * tell from the callback alone which request answered.
     */
    public void getBooksHotListFromServer(final int time_tag, final int pageIndex,
                                          final LogicBooksOrFavorListInterface listener) {

        Debug.i(TAG, "getFontsFromServer");
        new Thread(new Runnable() {

            @Override
            public void run() {

                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("act", "g_copybook_hot"));
                list.add(new BasicNameValuePair("time_tag", String.valueOf(time_tag)));
                // The page index is sent under the key pageIndex as a decimal string; for example,
                // page 2 is sent as "2".
                list.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
                Debug.v(TAG, "page_index=" + String.valueOf(pageIndex));
                HttpRequestResult response = HttpClient
                        .getInstence()
                        .sendRequest(
                                app.util.ServerUrls.at("http://api.write-service.example/MrWrite2/json/copybook/g_copybook_hot.ashx"),
                                list, false);

                if (response != null && response.isConnectionOk()) {

                    Gson gson = new Gson();
                    // An empty body again reports true with null rather than failure.
                    if (TextUtils.isEmpty(response.result)) {
                        if (listener != null) {
                            listener.getBooksListFinished(true, null);
                        }
                    } else {
                        Debug.i(TAG, "result getBooksHotListFromServer" + response.result);
                        if (listener != null) {
                            listener.getBooksListFinished(true, gson.fromJson(response.result,
                                    BooksList.class));
                        }
                    }
                } else {

                    if (listener != null) {
                        listener.getBooksListFinished(false, null);
                    }
                }

            }
        }).start();
    }


    /**
     * Loads interest items for the current user between info_id_max and info_id_min.
     * getFavorListFinished receives true with a FavorList, true with null for an empty body, or
     * false with null on a connection failure or syntax error.
     */
    public void getFavorListFromServer(final int info_id_max, final int info_id_min,
                                       final LogicBooksOrFavorListInterface listener) {

        Debug.i(TAG, "getFontsFromServer");
        new Thread(new Runnable() {

            @Override
            public void run() {

                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("act", "g_interested"));
                // The user id is read on the worker thread at send time.
                list.add(new BasicNameValuePair("user_id", String.valueOf(CurrentUserInfoContainer
                        .getInstance().getCurrentUserId())));
                list.add(new BasicNameValuePair("info_id_max", String.valueOf(info_id_max)));
                list.add(new BasicNameValuePair("info_id_min", String.valueOf(info_id_min)));

                HttpRequestResult response = HttpClient
                        .getInstence()
                        .sendRequest(
                                app.util.ServerUrls.at("http://api.write-service.example/MrWrite2/json/news/g_interested.ashx"),
                                list, false);

                if (response != null && response.isConnectionOk()) {

                    Gson gson = new Gson();
                    if (TextUtils.isEmpty(response.result)) {
                        if (listener != null) {
                            listener.getFavorListFinished(true, null);
                        }
                    } else {
                        Debug.i(TAG, "result getFavorListFromServer" + response.result);
                        if (listener != null) {
                            FavorList favors;
                            try {
                                favors = gson.fromJson(response.result, FavorList.class);
                            } catch (JsonSyntaxException e) {
                                listener.getFavorListFinished(false, null);
                                return;
                            }
                            listener.getFavorListFinished(true, favors);
                        }
                    }
                } else {

                    if (listener != null) {
                        listener.getFavorListFinished(false, null);
                    }
                }

            }
        }).start();
    }


    /**
     * Requests friend recommendations for the current user and sends the stored social ids. The
     * result arrives through getFriendsFinished: true with a FavorFriendsInfoList, true with null
     * for an empty body, or false with null when the connection fails.
     */
    public void getFriendsFromServer(final LogicBooksOrFavorListInterface listener) {

        Debug.i(TAG, "getFriendsFromServer");
        new Thread(new Runnable() {

            @Override
            public void run() {

                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("act", "friends_tj"));
                list.add(new BasicNameValuePair("user_id", String.valueOf(CurrentUserInfoContainer
                        .getInstance().getCurrentUserId())));
                // The getWeibo_id and getQq_id values from CurrentUserInfoContainer each pass
                // through Util.appendString with "#" before being sent.
                list.add(new BasicNameValuePair("sina_ids", Util.appendString(
                        CurrentUserInfoContainer.getInstance().getWeibo_id(), "#")));
                list.add(new BasicNameValuePair("qq_ids", Util.appendString(
                        CurrentUserInfoContainer.getInstance().getQq_id(), "#")));

                HttpRequestResult response = HttpClient
                        .getInstence()
                        .sendRequest(
                                app.util.ServerUrls.at("http://api.write-service.example/MrWrite2/json/friendships/friends_tj.ashx"),
                                list, true);

                if (response != null && response.isConnectionOk()) {

                    Debug.i(TAG, "result getFriendsFromServer" + response.responseCode);
                    Gson gson = new Gson();
                    // An empty body still reports true, so a null here means a connected but empty
                    // answer.
                    if (TextUtils.isEmpty(response.result)) {
                        if (listener != null) {
                            listener.getFriendsFinished(true, null);
                        }
                    } else {
                        Debug.i(TAG, "result getFriendsFromServer" + response.result);
                        if (listener != null) {
                            listener.getFriendsFinished(true, gson.fromJson(response.result,
                                    FavorFriendsInfoList.class));
                        }
                    }
                } else {

                    if (listener != null) {
                        listener.getFriendsFinished(false, null);
                    }
                }

            }
        }).start();
    }


}
