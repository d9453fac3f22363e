/*
 * Uploads a practice record (font, score and picture data, plus the current user's id) to the
 * server on a new background thread and reports the outcome through a LogicHistoryInterface
 * callback. getInstance hands out one lazily created shared object. uploadCopyHistory builds form
 * parameters, sends them through the HttpClient singleton and parses a non-empty reply into
 * CopyHistoryInfo with Gson. The callback runs on that worker thread, so a caller that touches the
 * UI must switch threads itself.
 */
package com.prinerex.function.finish;

import android.text.TextUtils;

import com.prinerex.Debug;
import com.prinerex.bean.CopyHistoryInfo;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.old.CurrentUserInfoContainer;
import app.util2.HttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LogicHistory {

    private static final String TAG = "LogicHistory";
    private static LogicHistory instance;

    public static LogicHistory getInstance() {
        if (instance == null) {
            instance = new LogicHistory();
        }
        return instance;
    }

    /**
     * Returns at once, and the listener gets one call later. It receives true with the parsed info
     * only when the connection succeeded, the body was non-empty and Gson parsed it; otherwise it
     * receives false with null. A null listener is allowed: the reply is then logged but never
     * parsed.
     */
    public void uploadCopyHistory(final int font_id, final int score, final String pic_data,
            final LogicHistoryInterface listener) {

        Debug.i(TAG, "uploadBook");
        new Thread(new Runnable() {

            @Override
            public void run() {

                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("act", "srecord"));
                // The user id is read when the thread runs rather than when the method is called,
                // so it reflects whoever is signed in at that moment.
                list.add(new BasicNameValuePair("user_id", String.valueOf(CurrentUserInfoContainer
                        .getInstance().getCurrentUserId())));
                list.add(new BasicNameValuePair("font_id", String.valueOf(font_id)));
                // The ints go out as decimal text; for example, a score of 85 is sent as "85".
                list.add(new BasicNameValuePair("score", String.valueOf(score)));
                list.add(new BasicNameValuePair("pic_data", pic_data));

                HttpRequestResult response = HttpClient
                        .getInstence()
                        .sendRequest(
                                app.util.ServerUrls.at("http://api.write-service.example/MrWrite2/json/practices/srecord.ashx"),
                                list, true);

                if (response != null && response.isConnectionOk()) {
                    Debug.i(TAG, "uploadHistory responseCode:" + response.responseCode);
                    Gson gson = new Gson();
                    // An empty body on a successful connection counts as failure here.
                    if (TextUtils.isEmpty(response.result)) {
                        Debug.i(TAG, "uploadHistory response:空");
                        if (listener != null) {
                            listener.uploadHistory(false, null);
                        }
                    } else {
                        Debug.i(TAG, "uploadHistory response:" + response.result);
                        if (listener != null) {
                            // Parsing happens only when a listener will receive the result.
                            CopyHistoryInfo info;
                            try {
                                info = gson.fromJson(response.result, CopyHistoryInfo.class);
                            } catch (JsonParseException e) {
                                Debug.i(TAG, "uploadHistory parse failed");
                                listener.uploadHistory(false, null);
                                // The return ends run so that the success callback below is not
                                // also made after a parse failure.
                                return;
                            }
                            listener.uploadHistory(true, info);
                        }
                    }
                } else {

                    Debug.i(TAG, "uploadHistory response == null:");

                    if (listener != null) {
                        listener.uploadHistory(false, null);
                    }
                }
            }
        }).start();
    }

}
