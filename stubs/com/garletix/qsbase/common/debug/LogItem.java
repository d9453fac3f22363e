// Stand-in for the QsBase framework (no registry serves it): one log entry kept by DebugHelper.
package com.garletix.qsbase.common.debug;

public class LogItem {
    public final int          priority;
    public final CharSequence text;

    public LogItem(int priority, CharSequence text) {
        this.priority = priority;
        this.text = text;
    }
}
