// Stand-in for Alibaba IM (com.alibaba.mobileim.utility.IMPrefsTools): the IM's preferences.
package com.alibaba.mobileim.utility;

import android.content.Context;

public class IMPrefsTools {
    public static String getStringPrefs(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences("ywim_prefs", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setStringPrefs(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("ywim_prefs", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
