// Stand-in for Alibaba IM's user profiles (the nick and avatar that the IM service keeps for each
// user the app's backend imported into it): read from that backend's user details, the one setting
// "prinerex.server" pointing at it, once per user and kept; "" and null while it can't be reached.
package com.alibaba.mobileim.contact;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class YWProfiles {
    private static final Map<String, JsonObject> PROFILES = new ConcurrentHashMap<>();

    private YWProfiles() {
    }

    static String name(String userId) {
        JsonObject profile = profile(userId);
        return profile != null && profile.has("user_name") && !profile.get("user_name").isJsonNull() ? profile.get("user_name").getAsString() : "";
    }

    static String avatar(String userId) {
        JsonObject profile = profile(userId);
        return profile != null && profile.has("user_img_url") && !profile.get("user_img_url").isJsonNull() ? profile.get("user_img_url").getAsString() : null;
    }

    private static JsonObject profile(String userId) {
        String base = System.getProperty("prinerex.server");
        if (userId == null || base == null) return null;
        JsonObject known = PROFILES.get(userId);
        if (known != null) return known;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "/MrWrite2/json/users/guserdetail.ashx?get_user_id="
                    + URLEncoder.encode(userId, "UTF-8")).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject profile = JsonParser.parseReader(in).getAsJsonObject();
                if (!"0".equals(profile.has("result") ? profile.get("result").getAsString() : null)) return null;
                PROFILES.put(userId, profile);
                return profile;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
