package app.font.common.debug;

/**
 * One line of the debug panel's logcat: its log level and its (styled) text.
 */
public class LogcatEntry {
    public final int level;
    public final CharSequence data;

    public LogcatEntry(int level, CharSequence data) {
        this.level = level;
        this.data = data;
    }
}
