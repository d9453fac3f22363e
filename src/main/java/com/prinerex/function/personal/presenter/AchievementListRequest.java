/*
 * Fetches one page of achievement rows and turns the JSON answer into a list. load pairs its
 * varargs into form parameters, sends them through the shared HttpClient and returns one of three
 * outcomes for the presenters. It returns null when the connection fails, when the result code is
 * not "0" or when parsing throws. It returns an empty list when the answer has no info array, and
 * the parsed rows otherwise.
 */
package com.prinerex.function.personal.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.common.http.model.response.AchievementItem;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import app.util2.HttpClient;

/**
 * One page of the achievement lists (copies, favours, actions) as rows of {@link AchievementItem}: the
 * rows the server answers under "info", or null when the request failed.
 */
public final class AchievementListRequest {

    private AchievementListRequest() {
    }

    public static List<AchievementItem> load(String url, String... keysAndValues) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Reads keys and values in pairs, so an unpaired last key is dropped: ("a", "1", "b")
        // sends only a=1.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) params.add(new BasicNameValuePair(keysAndValues[i], keysAndValues[i + 1]));
        HttpRequestResult response = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at(url), params, false);
        if (response == null || !response.isConnectionOk() || TextUtils.isEmpty(response.result)) return null;
        try {
            JsonObject answer = new Gson().fromJson(response.result, JsonObject.class);
            // A missing result field counts as success; only a result that is present and not "0"
            // fails.
            if (answer.has("result") && !"0".equals(answer.get("result").getAsString())) return null;
            if (!answer.has("info") || !answer.get("info").isJsonArray()) return new ArrayList<>();
            return new Gson().fromJson(answer.get("info"), new TypeToken<List<AchievementItem>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
