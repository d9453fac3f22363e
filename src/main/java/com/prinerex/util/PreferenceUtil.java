/*
 * Base class for reading and writing typed values in one private SharedPreferences file. A
 * subclass passes the file name to the constructor and supplies the Context through getContext.
 * Each call looks the file up again, so getContext must return a usable context whenever a getter
 * or setter runs.
 */
package com.prinerex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一个 SharedPreferences 文件的读写；子类给出文件名和 Context。
 */
public abstract class PreferenceUtil {

    private final String name;

    protected PreferenceUtil(String name) {
        this.name = name;
    }

    protected abstract Context getContext();

    private SharedPreferences preferences() {
        return getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected boolean getBool(String key, boolean defValue) {
        // Returns defValue when the key is missing; a key stored with another type makes
        // getBoolean throw ClassCastException.
        return preferences().getBoolean(key, defValue);
    }

    protected void putBool(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value even before the disk write ends.
        preferences().edit().putBoolean(key, value).apply();
    }

    protected int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    protected void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    protected long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    protected void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    protected String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    protected void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
