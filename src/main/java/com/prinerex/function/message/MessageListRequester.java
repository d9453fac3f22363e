/*
 * Serves the message screens in two ways. New counts and the favoured and written lists are
 * forwarded to LogicMessage, and its answer is relayed to a MessageListCallback. The message lists
 * and their clearing are sent from here, each on a new thread, with flat key/value parameters
 * built by send and bodies read by parse. The class is a lazily made singleton with no state of
 * its own.
 */
package com.prinerex.function.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.prinerex.bean.FavouredInfoList;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.MessageListNew;
import com.prinerex.bean.MessageNewCounts;
import com.prinerex.bean.RequestResponse;
import com.prinerex.bean.WritingInfoList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import app.util2.HttpClient;

/**
 * The message requests of the message and "got" screens: new counts, the favours and copies the user's
 * works got (through {@link LogicMessage}), the message lists and their clearing.
 */
public class MessageListRequester {
    private static final String URL_MESSAGES = "http://service.example/mobile.php?m=News&a=get_allmsg";
    private static final String URL_FRIEND_MESSAGES = "http://service.example/mobile.php?m=News&a=g_msg_new";
    private static final String URL_CLEAR = "http://service.example/mobile.php?m=News&a=clear_msg";

    private static MessageListRequester instance;

    /**
     * Private, so getInstance is the only way to reach the shared instance.
     */
    private MessageListRequester() {
    }

    public static synchronized MessageListRequester getInstance() {
        if (instance == null) instance = new MessageListRequester();
        return instance;
    }

    /** The new counts since the largest copy, favour and comment ids read (the fans id is kept by the caller). */
    public void requestNewCounts(int userId, int maxCopyId, int maxLikeId, int maxCommentId, int maxFansId, final MessageListCallback listener) {
        // Only the counts method of the anonymous LogicMessageInterface is overridden, and
        // LogicMessage's connection flag is passed on as success.
        LogicMessage.getInstance().getMessagesNewCounts(userId, maxCopyId, maxLikeId, maxCommentId, new LogicMessageInterface() {
            @Override
            public void getMessagesNewCountsFinished(boolean connectedSuccess, MessageNewCounts counts) {
                if (listener != null) listener.onResult(connectedSuccess, counts);
            }
        });
    }

    public void requestFavouredList(int userId, int maxId, int minId, final boolean refresh, final MessageListCallback listener) {
        // The refresh in the answer is the one LogicMessage hands back, which shadows the captured
        // argument, so the listener gets LogicMessage's value.
        LogicMessage.getInstance().getMessagesFavoured(userId, maxId, minId, refresh, new LogicMessageInterface() {
            @Override
            public void getMessagesFavouredFinished(boolean connectedSuccess, FavouredInfoList favoured, boolean refresh) {
                if (listener != null) listener.onFavouredResult(connectedSuccess, favoured, refresh);
            }
        });
    }

    public void requestWrittenList(int userId, int maxId, int minId, final boolean refresh, final MessageListCallback listener) {
        LogicMessage.getInstance().getMessagesWritten(userId, maxId, minId, refresh, new LogicMessageInterface() {
            // As with favours, the refresh that is forwarded is the one in LogicMessage's answer.
            @Override
            public void getMessagesWrittenFinished(boolean connectedSuccess, WritingInfoList writtens, boolean refresh) {
                if (listener != null) listener.onWrittenResult(connectedSuccess, writtens, refresh);
            }
        });
    }

    /** The system messages, older than minId on a load-more. */
    public void requestMessages(int userId, int maxId, int minId, boolean refresh, boolean firstPage, MessageListCallback listener) {
        // The system list and the friend list share messages and differ only in the endpoint.
        messages(URL_MESSAGES, userId, maxId, minId, refresh, firstPage, listener);
    }

    /** The messages users sent to userId (follows, comments, favours). */
    public void requestFriendMessages(int userId, int maxId, int minId, boolean refresh, boolean firstPage, MessageListCallback listener) {
        messages(URL_FRIEND_MESSAGES, userId, maxId, minId, refresh, firstPage, listener);
    }

    private void messages(final String url, final int userId, final int maxId, final int minId, final boolean refresh,
                          final boolean firstPage, final MessageListCallback listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The pairs go out in the order user_id, id_max, id_min; for example, user 42 with
                // max 0 and min 350 sends user_id=42, id_max=0 and id_min=350.
                HttpRequestResult response = send(url, "user_id", String.valueOf(userId), "id_max", String.valueOf(maxId),
                        "id_min", String.valueOf(minId));
                MessageListNew msgs = parse(response, MessageListNew.class);
                // Success is the connection flag alone, so a reached server with an empty or
                // unreadable body gives true with null msgs; refresh and firstPage are echoed
                // unchanged.
                if (listener != null) listener.onMessageListResult(response != null && response.isConnectionOk(), msgs, refresh, firstPage);
            }
        }).start();
    }

    /** Clears the messages of userId up to maxId (0: all). */
    public void clearMessages(final int userId, final int maxId, final MessageListCallback listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpRequestResult response = send(URL_CLEAR, "user_id", String.valueOf(userId), "id_max", String.valueOf(maxId));
                RequestResponse result = parse(response, RequestResponse.class);
                // As with the lists, success here means only that the server was reached; result
                // carries the server's answer, or null.
                if (listener != null) listener.onClearResult(response != null && response.isConnectionOk(), result);
            }
        }).start();
    }

    private static HttpRequestResult send(String url, String... keysAndValues) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Arguments are read two at a time, and an odd one left over at the end is dropped; for
        // example, five arguments give two pairs.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) params.add(new BasicNameValuePair(keysAndValues[i], keysAndValues[i + 1]));
        return HttpClient.getInstence().sendRequest(app.util.ServerUrls.at(url), params, false);
    }

    private static <T> T parse(HttpRequestResult response, Class<T> type) {
        // A null response, a failed connection and an empty body all return null before Gson is
        // reached. A parse exception also gives null, so callers tell these cases apart only by
        // the connection flag passed alongside.
        if (response == null || !response.isConnectionOk() || TextUtils.isEmpty(response.result)) return null;
        try {
            return new Gson().fromJson(response.result, type);
        } catch (Exception e) {
            return null;
        }
    }
}
