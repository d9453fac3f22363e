package com.prinerex.function.persionalmain;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinerex.bean.BookGroupList;
import com.prinerex.bean.BookGroupNewNum;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.PersonalActions;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import app.util2.HttpClient;

/**
 * The book group requests of the home and user pages: the groups a user follows, the counts of new works
 * in them since last seen, and a user's actions. Each request runs on a thread of its own and tells a
 * {@link BookGroupListCallback}.
 */
public class BookGroupNewNumLoader {
    private static final String URL_GROUPS = "http://service.example/mobile.php?m=FontSet&a=g_mysets";
    private static final String URL_NEW_NUM = "http://service.example/mobile.php?m=FontSet&a=g_newnum";
    private static final String URL_ACTIONS = "http://service.example/mobile.php?m=Users&a=g_my_opts";

    private static BookGroupNewNumLoader instance;

    private BookGroupNewNumLoader() {
    }

    public static synchronized BookGroupNewNumLoader getInstance() {
        if (instance == null) instance = new BookGroupNewNumLoader();
        return instance;
    }

    private interface Answer {
        void on(boolean success, JsonObject body);
    }

    private static void send(final String url, final Answer answer, final String... keysAndValues) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                for (int i = 0; i + 1 < keysAndValues.length; i += 2) params.add(new BasicNameValuePair(keysAndValues[i], keysAndValues[i + 1]));
                HttpRequestResult response = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at(url), params, false);
                JsonObject body = null;
                if (response != null && response.isConnectionOk() && !TextUtils.isEmpty(response.result)) {
                    try {
                        body = new Gson().fromJson(response.result, JsonObject.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                answer.on(body != null && (!body.has("result") || "0".equals(body.get("result").getAsString())), body);
            }
        }).start();
    }

    /** The page-th page of the book groups userId follows. */
    public void requestBookGroups(int userId, int page, final boolean refresh, final BookGroupListCallback listener) {
        send(URL_GROUPS, new Answer() {
            @Override
            public void on(boolean success, JsonObject body) {
                BookGroupList list = success ? new Gson().fromJson(body, BookGroupList.class) : null;
                if (listener != null) listener.onBookGroupsResult(success, list, refresh);
            }
        }, "user_id", String.valueOf(userId), "get_user_id", String.valueOf(userId), "pageIndex", String.valueOf(page), "follow", "1");
    }

    /** The counts of works added to the groups ids (comma separated) after the times (comma separated). */
    public void requestNewNum(final String ids, final String times, final BookGroupListCallback listener) {
        send(URL_NEW_NUM, new Answer() {
            @Override
            public void on(boolean success, JsonObject body) {
                BookGroupNewNum num = success ? new Gson().fromJson(body, BookGroupNewNum.class) : null;
                if (listener != null) listener.onNewNumResult(success, num, ids, times);
            }
        }, "set_ids", ids, "times", times);
    }

    /** The actions of accountId older than minId (a refresh sends "0"). */
    public void loadPersonalActions(int accountId, String maxId, String minId, final boolean refresh, final BookGroupListCallback listener) {
        send(URL_ACTIONS, new Answer() {
            @Override
            public void on(boolean success, JsonObject body) {
                PersonalActions actions = null;
                if (success) {
                    // The rows come as "opt", or as "info" in the newer answer.
                    if (!body.has("opt") && body.has("info")) body.add("opt", body.get("info"));
                    actions = new Gson().fromJson(body, PersonalActions.class);
                }
                if (listener != null) listener.onResult(success, actions, refresh);
            }
        }, "user_id", String.valueOf(accountId), "info_id_max", maxId, "info_id_min", minId);
    }
}
