/*
 * Handles follow and fan requests for user pages. Each public method builds key and value strings
 * and hands them to send. send runs the HTTP call on a new thread and parses the body with Gson
 * into the requested type. It then reports through an Answer that forwards to the caller's
 * FansListCallback or FansFavourListCallback. Every listener is called on a worker thread, and a
 * null listener drops the answer. requestUserInfo alone bypasses send and calls the UserHttp
 * service directly. getInstance lazily creates the one shared instance under the class lock.
 */
package com.prinerex.function.personal;

import android.text.TextUtils;
import android.view.View;

import com.garletix.qsbase.common.utils.QsHelper;
import com.google.gson.Gson;
import com.prinerex.bean.BooksList;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.RequestResponse;
import com.prinerex.bean.UserInfoList;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.http.model.response.UserInfoModel;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import app.util2.HttpClient;

/**
 * Follows and fans: follows or unfollows a user, loads a user's page details, fans, follows and works.
 * Each request runs on a thread of its own, like {@link LogicPersonal}, and tells its listener there.
 */
public class FriendshipManager {
    private static final String URL_FOLLOW = "http://server.example/MrWrite2/json/friendships/addfriends.ashx";
    private static final String URL_USER = "http://server.example/MrWrite2/json/users/guserdetail.ashx";
    private static final String URL_FANS = "http://server.example/MrWrite2/json/friendships/gfollowers.ashx";
    private static final String URL_FAVOURS = "http://server.example/MrWrite2/json/friendships/gfriends.ashx";
    private static final String URL_BOOKS = "http://server.example/MrWrite2/json/copybook/g_user_copybook.ashx";

    private static FriendshipManager instance;

    private FriendshipManager() {
    }

    public static synchronized FriendshipManager getInstance() {
        if (instance == null) instance = new FriendshipManager();
        return instance;
    }

    /**
     * This bridges send's typed result to whichever listener method a request needs.
     */
    private interface Answer<T> {
        void on(boolean success, T result);
    }

    /** Sends the request on a new thread; the answer is (false, null) without a connection, else the parsed body. */
    private <T> void send(final String url, final boolean post, final Class<T> type, final Answer<T> answer, final String... keysAndValues) {
        // Nothing is returned to the caller; the outcome reaches only answer, and it does so from
        // the new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // Arguments are read as key and value pairs, and i + 1 < length drops a trailing
                // key that has no value. For example, five strings give two parameters.
                for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                    params.add(new BasicNameValuePair(keysAndValues[i], keysAndValues[i + 1]));
                }
                HttpRequestResult request = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at(url), params, post);
                // No response or no connection answers (false, null) without trying to parse.
                if (request == null || !request.isConnectionOk()) {
                    answer.on(false, null);
                    return;
                }
                T result = null;
                try {
                    // An empty body is not parsed and answers (true, null), so a successful answer
                    // can still carry no data.
                    if (!TextUtils.isEmpty(request.result)) result = new Gson().fromJson(request.result, type);
                } catch (Exception e) {
                    // A body that Gson cannot parse answers (false, null), the same as a
                    // connection failure.
                    answer.on(false, null);
                    return;
                }
                answer.on(true, result);
            }
        }).start();
    }

    /** Follows (add) or unfollows targetId for userId. */
    public void requestFollow(String userId, final String targetId, final boolean add, final View view, final FansListCallback listener) {
        // This request is a POST, unlike the others. delete_tag is 0 to follow and 1 to unfollow,
        // so add false sends delete_tag 1.
        send(URL_FOLLOW, true, RequestResponse.class, new Answer<RequestResponse>() {
            @Override
            public void on(boolean success, RequestResponse result) {
                // The caller's view passes through unchanged so the listener can update the
                // control that was tapped.
                if (listener != null) listener.onFollowResult(success, targetId, result, add, view);
            }
        }, "act", "addfriends", "user_id", userId, "friends_id", targetId, "delete_tag", add ? "0" : "1");
    }

    /**
     * updateFriendship, saveFriendship and changeFriendship are identical entry points; each calls
     * requestFollow.
     */
    public void updateFriendship(String userId, String targetId, boolean add, View view, FansListCallback listener) {
        requestFollow(userId, targetId, add, view, listener);
    }

    public void saveFriendship(String userId, String targetId, boolean add, View view, FansListCallback listener) {
        requestFollow(userId, targetId, add, view, listener);
    }

    public void changeFriendship(String userId, String targetId, boolean add, View view, FansListCallback listener) {
        requestFollow(userId, targetId, add, view, listener);
    }

    /** The page details of accountId as userId sees them (is_friend). */
    public void requestAccountInfo(int userId, int accountId, final boolean autoFavour, final FansListCallback listener) {
        // autoFavour is not sent to the server; it only comes back to the listener.
        send(URL_USER, false, UserInfoModel.class, new Answer<UserInfoModel>() {
            @Override
            public void on(boolean success, UserInfoModel result) {
                if (listener != null) listener.onUserInfoFinished(success, result, autoFavour);
            }
        }, "act", "guserdetail", "user_id", String.valueOf(userId), "get_user_id", String.valueOf(accountId));
    }

    /** The profile of targetId, read from the user service. */
    public void requestUserInfo(int userId, final int targetId, final boolean flag, final FansListCallback listener) {
        // Any exception from the service call leaves info null, so the listener gets success
        // false.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ModelUserInfoJava info = null;
                try {
                    info = QsHelper.getHttpHelper().create(UserHttp.class).requestUserInfoNew(String.valueOf(targetId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) listener.onResult(info != null, info, flag);
            }
        }).start();
    }

    /** The fans of targetId; a load-more (refresh false) continues after the last loaded user and date. */
    public void fetchFans(int userId, int targetId, String lastUserId, String lastDate, boolean refresh, FansFavourListCallback listener) {
        // Fans and follows share users and differ only in their endpoint and act value.
        users(URL_FANS, "gfollowers", userId, targetId, lastUserId, lastDate, refresh, listener);
    }

    /** The users targetId follows. */
    public void fetchFavours(int userId, int targetId, String lastUserId, String lastDate, boolean refresh, FansFavourListCallback listener) {
        users(URL_FAVOURS, "gfriends", userId, targetId, lastUserId, lastDate, refresh, listener);
    }

    private void users(String url, String act, int userId, int targetId, String lastUserId, String lastDate, final boolean refresh,
                       final FansFavourListCallback listener) {
        // A null lastUserId or lastDate is sent as an empty string, so both paging keys are always
        // present. refresh is not sent and only comes back to the listener.
        send(url, false, UserInfoList.class, new Answer<UserInfoList>() {
            @Override
            public void on(boolean success, UserInfoList result) {
                if (listener != null) listener.onResult(success, result, refresh);
            }
        }, "act", act, "user_id", String.valueOf(userId), "get_user_id", String.valueOf(targetId),
                "last_user_id", lastUserId == null ? "" : lastUserId, "last_date", lastDate == null ? "" : lastDate);
    }

    /** The works of accountId between the ids maxId and minId (0: no bound). */
    public void requestBooks(int accountId, int maxId, int minId, final boolean refresh, final FansListCallback listener) {
        // refresh is only echoed back. The BooksList argument type selects the matching onResult
        // overload on FansListCallback.
        send(URL_BOOKS, false, BooksList.class, new Answer<BooksList>() {
            @Override
            public void on(boolean success, BooksList result) {
                if (listener != null) listener.onResult(success, result, refresh);
            }
        }, "act", "g_user_copybook", "get_user_id", String.valueOf(accountId), "book_id_max", String.valueOf(maxId),
                "book_id_min", String.valueOf(minId));
    }
}
