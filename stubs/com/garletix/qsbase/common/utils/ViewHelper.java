// Stand-in for the QsBase framework (no registry serves it): the fast-click filter.
package com.garletix.qsbase.common.utils;

import android.os.SystemClock;

public final class ViewHelper {
    private static long lastClickTime;

    private ViewHelper() {
    }

    /**
     * True when the previous call came less than intervalMillis ago.
     */
    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < intervalMillis;
        lastClickTime = now;
        return fast;
    }
}
