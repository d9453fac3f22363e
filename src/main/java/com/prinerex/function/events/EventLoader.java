/*
 * Fetches the index screen's event banners on a new thread for each call and hands the parsed
 * Banners, or null, to a BannerEventListener on that same thread. One shared instance is made
 * lazily and keeps no state between calls.
 */
package com.prinerex.function.events;

import android.text.TextUtils;

import com.prinerex.bean.Banners;
import com.prinerex.bean.HttpRequestResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.util.ServerUrls;
import app.util2.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Loads the event banners of the index screen on a worker thread.
 */
public class EventLoader {
    private static EventLoader instance;

    /**
     * Synchronized so that two threads asking at once cannot each make their own instance.
     */
    public static synchronized EventLoader getInstance() {
        if (instance == null) instance = new EventLoader();
        return instance;
    }

    public void loadBanners(final BannerEventListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                HttpRequestResult response = HttpClient.getInstence().sendRequest(ServerUrls.getDefaultHost() + "/mobile.php?m=Banner&a=getBanner", params, false);
                // Success is false when no response came back or the connection failed; an empty
                // body keeps success true but leaves banners null.
                boolean success = response != null && response.isConnectionOk();
                Banners banners = null;
                try {
                    banners = success && !TextUtils.isEmpty(response.result) ? new Gson().fromJson(response.result, Banners.class) : null;
                } catch (JsonParseException e) {
                    // A body that is not valid JSON for Banners turns the whole result into a
                    // failure with null banners.
                    success = false;
                }
                // The listener runs on this worker thread, so a screen must switch to its UI
                // thread before it touches views.
                if (listener != null) listener.onBannersLoaded(success, banners);
            }
        }).start();
    }
}
