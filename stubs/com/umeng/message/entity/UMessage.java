// Stand-in for Umeng push's message (com.umeng.message.entity.UMessage): read from the JSON body
// a push carries: {"msg_id", "display_type", "body": {"title", "text", "custom", "after_open",
// "url", "activity", "builder_id", "screen_on"}, "extra": {...}}.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Copies the push JSON into public fields once, in the constructor, and keeps the object for
 * getRaw; only a missing body object throws, and extra stays null when absent.
 */
public class UMessage {
    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
    public static final String DISPLAY_TYPE_CUSTOM = "custom";
    public static final String NOTIFICATION_GO_APP = "go_app";
    public static final String NOTIFICATION_GO_URL = "go_url";
    public static final String NOTIFICATION_GO_ACTIVITY = "go_activity";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String custom;
    public String after_open;
    public String url;
    public String activity;
    public int builder_id;
    public boolean screen_on;
    public Map<String, String> extra;
    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type", DISPLAY_TYPE_NOTIFICATION);
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        custom = body.optString("custom");
        after_open = body.optString("after_open", NOTIFICATION_GO_APP);
        url = body.optString("url");
        activity = body.optString("activity");
        builder_id = body.optInt("builder_id");
        screen_on = body.optBoolean("screen_on");
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<>();
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.optString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
