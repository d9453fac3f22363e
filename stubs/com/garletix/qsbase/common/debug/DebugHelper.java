// Stand-in for the QsBase framework (no registry serves it): keeps the newest log entries of a
// debug build (at most 200), oldest dropped first; nothing is kept unless the app is in debug.
package com.garletix.qsbase.common.debug;

import com.garletix.qsbase.common.utils.QsHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class DebugHelper {
    private static final int MAX_SIZE = 200;
    private static final LinkedList<LogItem> LOGCAT = new LinkedList<>();

    private DebugHelper() {
    }

    public static void addLogcat(LogItem item) {
        if (item == null || !QsHelper.isDebug()) return;
        synchronized (LOGCAT) {
            LOGCAT.add(item);
            while (LOGCAT.size() > MAX_SIZE) LOGCAT.removeFirst();
        }
    }

    public static List<LogItem> getLogcat() {
        synchronized (LOGCAT) {
            return new ArrayList<>(LOGCAT);
        }
    }
}
