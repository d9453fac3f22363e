/*
 * Posts comments and loads comment lists over HTTP through a lazily created singleton. A comment
 * and a reply share one private post path: it builds the form fields, sends them to the same
 * Comments endpoint and parses the answer with read. Whether a reply user id is given decides both
 * whether to_user_id is sent and which listener method hears the result. ReportApi also uses read
 * to turn a raw result into a RequestResponse.
 */
package app.brush.config;

import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.RequestResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.common.ApiConfig;
import app.common.WorkThreadRunner;
import app.util2.HttpClient;
import common.pair.NamedStringPair;

/**
 * Comments on a work: post one, reply to a user, reload the list. Each call runs on a work thread
 * and answers the listener there.
 */
public class CommentApi {
    private static CommentApi instance;

    /**
     * Synchronized so that two threads calling at the same moment cannot create two instances.
     */
    public static synchronized CommentApi getInstance() {
        if (instance == null) instance = new CommentApi();
        return instance;
    }

    public void postComment(String fontId, String content, int userId, CommentListener listener) {
        post(fontId, content, userId, null, listener);
    }

    public void postReply(String fontId, String content, int userId, String replyUserId, CommentListener listener) {
        post(fontId, content, userId, replyUserId, listener);
    }

    private void post(final String fontId, final String content, final int userId, final String replyUserId, final CommentListener listener) {
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> params = new ArrayList<>();
                params.add(new NamedStringPair("font_id", fontId));
                params.add(new NamedStringPair("text", content));
                params.add(new NamedStringPair("user_id", String.valueOf(userId)));
                // Only a reply carries to_user_id. A plain comment passes null, the field is left
                // out, and the server gets three fields instead of four.
                if (replyUserId != null) params.add(new NamedStringPair("to_user_id", replyUserId));
                HttpRequestResult hr = HttpClient.getInstance().post(ApiConfig.apiUrl + "?m=Comments&a=comment", params, true);
                // Parsed before the listener check, so the request is sent and its body parsed
                // even when no listener is given.
                RequestResponse response = read(hr);
                if (listener == null) return;
                // Success needs a result object, an OK connection and a body that parsed. For
                // example, a connected request whose body is not valid JSON gets null from read,
                // so ok is false.
                boolean ok = hr != null && hr.isConnectionOk() && response != null;
                // The server's info text, or null when nothing could be parsed.
                String message = response == null ? null : response.info;
                // The same null test that decided whether to_user_id was sent picks the callback,
                // so a reply reports through onReplyResult and a comment through onCommentResult.
                if (replyUserId == null) listener.onCommentResult(ok, response, message);
                else listener.onReplyResult(ok, response, message);
            }
        });
    }

    /**
     * Reloads the comments of a work, newer than minId ("0" for all).
     */
    public void loadComments(final String fontId, final String minId, boolean append, boolean refresh, boolean showNewest, final CommentListener listener) {
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> params = new ArrayList<>();
                params.add(new NamedStringPair("font_id", fontId));
                params.add(new NamedStringPair("min_id", minId));
                HttpRequestResult hr = HttpClient.getInstance().post(ApiConfig.apiUrl + "?m=Comments&a=g_fontcomment", params, true);
                // The raw JSON string is handed over unparsed. Success reflects only the
                // connection, so a listener can get true together with a null or unreadable body.
                if (listener != null) listener.onLoadResult(hr != null && hr.isConnectionOk(), hr == null ? null : hr.result);
            }
        });
    }

    /**
     * Package-private so that ReportApi can share it. It returns null for a missing result, a null
     * body or any parse failure, so callers check for one null instead of catching exceptions.
     */
    static RequestResponse read(HttpRequestResult hr) {
        if (hr == null || hr.result == null) return null;
        try {
            return new Gson().fromJson(hr.result, RequestResponse.class);
        } catch (Exception e) {
            return null;
        }
    }
}
