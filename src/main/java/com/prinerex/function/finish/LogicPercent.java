/*
 * Asks the server, on a new background thread, how a given score for a font compares and delivers
 * the parsed PercentInfo to a LogicHistoryInterface callback. getInstance keeps one lazily created
 * shared object. getScorePercent posts the font id and score through the HttpClient singleton and
 * reports the outcome through the listener's getScorePercent.
 */
package com.prinerex.function.finish;

import android.text.TextUtils;

import com.prinerex.Debug;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.PercentInfo;
import app.util2.HttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LogicPercent {

    private static final String TAG = "LogicAddBook";
    private static LogicPercent instance;

    public static LogicPercent getInstance() {
        if (instance == null) {
            instance = new LogicPercent();
        }
        return instance;
    }

    /**
     * Returns immediately, and the listener is called once on the worker thread. It gets true with
     * the parsed info only for a connected, non-empty, parseable reply, and false with null
     * otherwise. No user id is sent, so the query depends only on the font and the score.
     */
    public void getScorePercent(final int font_id, final int score,
            final LogicHistoryInterface listener) {

        Debug.i(TAG, "uploadBook");
        new Thread(new Runnable() {

            @Override
            public void run() {

                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("act", "g_score_total_result"));
                list.add(new BasicNameValuePair("font_id", String.valueOf(font_id)));
                list.add(new BasicNameValuePair("score", String.valueOf(score)));

                HttpRequestResult response = HttpClient
                        .getInstence()
                        .sendRequest(
                                app.util.ServerUrls.at("http://api.write-service.example/MrWrite2/json/copybook/g_score_total_result.ashx"),
                                list, false);

                if (response != null && response.isConnectionOk()) {
                    Debug.i(TAG, "getScorePercent responseCode:" + response.responseCode);
                    Gson gson = new Gson();
                    // An empty body is treated as failure, matching the upload path in
                    // LogicHistory.
                    if (TextUtils.isEmpty(response.result)) {
                        Debug.i(TAG, "uploadHistory response:空");
                        if (listener != null) {
                            listener.getScorePercent(false, null);
                        }
                    } else {
                        Debug.i(TAG, "uploadHistory response:" + response.result);
                        if (listener != null) {
                            PercentInfo info;
                            try {
                                info = gson.fromJson(response.result, PercentInfo.class);
                            } catch (JsonParseException e) {
                                Debug.i(TAG, "getScorePercent parse error:" + e.getMessage());
                                listener.getScorePercent(false, null);
                                // Returning here skips the success callback after a parse failure.
                                return;
                            }
                            listener.getScorePercent(true, info);
                        }
                    }
                } else {

                    if (listener != null) {
                        listener.getScorePercent(false, null);
                    }
                }
            }
        }).start();
    }

}
