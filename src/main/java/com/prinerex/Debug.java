/*
 * Thin wrappers over android.util.Log, one pair per level with and without a Throwable, each
 * guarded by the LOG switch, with a null message replaced by a fixed marker before it is passed
 * on.
 */
package com.prinerex;

import android.util.Log;

public class Debug {
    /**
     * A compile-time constant, so when set to false every if (LOG) branch becomes dead code that
     * javac drops; while true, every wrapper logs.
     */
    public final static boolean LOG = true;

    /**
     * Passed in place of a null msg so the call still yields a visible log line instead of handing
     * null to Log.
     */
    private static final String NULL_STR = "msg is null!";

    public static void d(String tag, String msg) {
        if (LOG) Log.d(tag, msg == null ? NULL_STR : msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (LOG) Log.d(tag, msg == null ? NULL_STR : msg, tr);
    }

    public static void e(String tag, String msg) {
        if (LOG) Log.e(tag, msg == null ? NULL_STR : msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (LOG) Log.e(tag, msg == null ? NULL_STR : msg, tr);
    }

    public static void v(String tag, String msg) {
        if (LOG) Log.v(tag, msg == null ? NULL_STR : msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (LOG) Log.v(tag, msg == null ? NULL_STR : msg, tr);
    }

    public static void i(String tag, String msg) {
        if (LOG) Log.i(tag, msg == null ? NULL_STR : msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (LOG) Log.i(tag, msg == null ? NULL_STR : msg, tr);
    }

    public static void w(String tag, String msg) {
        if (LOG) Log.w(tag, msg == null ? NULL_STR : msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (LOG) Log.w(tag, msg == null ? NULL_STR : msg, tr);
    }
}
