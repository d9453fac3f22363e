/*
 * Posts a user's ask text for a copy to the server on the shared work thread and reports back to
 * an UploadCallback on that thread. Three form fields are sent: copy_id, text and user_id.
 * isRecopy is never sent and only passes through to the callback. One instance is made lazily and
 * keeps no state.
 */
package com.prinerex.function.finish;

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
 * Sends the "ask" of a scored copy (the user asks others to look at it) on a work thread and
 * answers the callback there.
 */
public class ScoreUploader {
    private static ScoreUploader instance;

    public static synchronized ScoreUploader getInstance() {
        if (instance == null) instance = new ScoreUploader();
        return instance;
    }

    public void upload(final String copyId, final String ask, final String userId, final boolean isRecopy, final UploadCallback callback) {
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<NamedStringPair> params = new ArrayList<>();
                params.add(new NamedStringPair("copy_id", copyId));
                params.add(new NamedStringPair("text", ask));
                params.add(new NamedStringPair("user_id", userId));
                HttpRequestResult hr = HttpClient.getInstance().post(ApiConfig.apiUrl + "?m=Copybook&a=copy_ask", params, true);
                RequestResponse response = null;
                // Parsing is tried whenever a body exists, even if the connection flag is false;
                // any parse error leaves response null and is only printed.
                if (hr != null && hr.result != null) {
                    try {
                        response = new Gson().fromJson(hr.result, RequestResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // isSuccess reflects the connection alone, so a caller must read response for the
                // server's own verdict; a reached server with an unreadable body gives true and
                // null.
                if (callback != null) callback.onUploadResult(isRecopy, hr != null && hr.isConnectionOk(), response);
            }
        });
    }
}
