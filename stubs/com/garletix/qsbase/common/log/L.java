// Stand-in for the QsBase framework (no registry serves it): the log helper, over android.util.Log.
package com.garletix.qsbase.common.log;

import android.util.Log;

public final class L {
    private static boolean enable = true;

    private L() {
    }

    public static void init(boolean enable) {
        L.enable = enable;
    }

    public static boolean isEnable() {
        return enable;
    }

    public static void v(String tag, String msg) {
        if (enable) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (enable) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (enable) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (enable) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (enable) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        if (enable) Log.e(tag, String.valueOf(t), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        if (enable) Log.e(tag, String.valueOf(msg), t);
    }
}
