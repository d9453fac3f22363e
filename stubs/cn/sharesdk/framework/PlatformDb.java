// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb): the authorization of one platform,
// kept in this machine's preferences.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {
    private final SharedPreferences prefs;

    PlatformDb(Context context, String platformName) {
        prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    void save(String userId, String token, long expiresIn) {
        prefs.edit().putString("userId", userId).putString("token", token)
                .putLong("expiresIn", expiresIn)
                .putLong("expiresTime", System.currentTimeMillis() + expiresIn * 1000L).apply();
    }

    void clear() {
        prefs.edit().clear().apply();
    }

    public String getUserId() {
        return prefs.getString("userId", "");
    }

    public String getToken() {
        return prefs.getString("token", "");
    }

    public long getExpiresIn() {
        return prefs.getLong("expiresIn", 0);
    }

    public long getExpiresTime() {
        return prefs.getLong("expiresTime", 0);
    }
}
