package app.core.util;

import android.os.SystemClock;

/**
 * Tells a click that follows the last accepted one too closely.
 */
public class ClickUtils {
    private static long lastClickTime;

    /** True when less than intervalMillis passed since the last click that was let through. */
    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < intervalMillis) return true;
        lastClickTime = now;
        return false;
    }
}
