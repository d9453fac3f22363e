/*
 * Base for SharedPreferences wrappers: a subclass supplies the Context, the constructor opens the
 * private preferences file named fileName once, and the typed getters and putters all read and
 * write that one prefs instance by key.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsBase {

    public SharedPreferences prefs;

    public PrefsBase(String fileName) {
        // getContext runs inside the superclass constructor, before the subclass's own fields are
        // assigned, so it must not depend on them.
        prefs = getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public abstract Context getContext();


    //boolean
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    //float
    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    //int
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    //String
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }


    //put value
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following get already sees the new value.
        editor.apply();
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
