// Stand-in for the QsBase framework (no registry serves it): the fast-click filter.
package com.garletix.qsbase.common.utils;

import android.os.SystemClock;

public final class ViewHelper {
    private static long lastClickTime;

    private ViewHelper() {
    }

    /**
     * True when the previous call came less than intervalMillis before this one (a call at the
     * same instant, or a clock that went back, is no second tap).
     */
    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now > lastClickTime && now - lastClickTime < intervalMillis;
        lastClickTime = now;
        return fast;
    }
}
