/*
 * Posts a user's feedback text to the feedback URL on the shared work thread and answers on that
 * same thread. A null or failed connection gives onResult(false, null). Any connection that
 * succeeded gives onResult(true, response), where response is null if the body was empty or would
 * not parse as RequestResponse.
 */
package com.prinerex.function.settings;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.prinerex.FontServerConstants;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.RequestResponse;

import java.util.ArrayList;
import java.util.List;

import app.common.WorkThreadRunner;
import app.util2.HttpClient;
import common.pair.NamedStringPair;

/**
 * Sends the text of the feedback screen to the server, on the work thread; the answer comes there.
 */
public class FeedbackRequester {
    private static FeedbackRequester instance;

    public static FeedbackRequester getInstance() {
        if (instance == null) instance = new FeedbackRequester();
        return instance;
    }

    public void submitFeedback(final int userId, final String content, final FeedbackCallback callback) {
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override public void run() {
                List<NamedStringPair> nps = new ArrayList<>();
                nps.add(new NamedStringPair("user_id", String.valueOf(userId)));
                // Joining with "" turns a null content into the text "null" instead of passing
                // null.
                nps.add(new NamedStringPair("message", "" + content));
                HttpRequestResult result = HttpClient.getInstance().post(FontServerConstants.URL_FEEDBACK, nps, true);
                if (result == null || !result.isConnectionOk()) {
                    callback.onResult(false, null);
                    return;
                }
                RequestResponse response = null;
                if (!TextUtils.isEmpty(result.result)) {
                    try {
                        response = new Gson().fromJson(result.result, RequestResponse.class);
                    } catch (Exception e) {
                        // A parse failure is only logged; the callback still reports success, with
                        // a null response.
                        e.printStackTrace();
                    }
                }
                callback.onResult(true, response);
            }
        });
    }
}
