package app.font.time;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the lesson times of the open classes.
 */
public class TimeFormatHelper {

    /**
     * A lesson time as the server gives it, seconds since 1970 (or milliseconds), as
     * "yyyy-MM-dd HH:mm"; a text that is no number is shown as it is.
     */
    public static String formatLessonTime(String lessonTime) {
        if (TextUtils.isEmpty(lessonTime)) return "";
        try {
            long value = Long.parseLong(lessonTime.trim());
            if (value < 100000000000L) value *= 1000;
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(value));
        } catch (NumberFormatException e) {
            return lessonTime;
        }
    }

    /**
     * A time as the server gives it (seconds or milliseconds since 1970) as "how long ago"
     * (minutes, hours or days ago, then the date); a text that is no number is shown as it is.
     */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) return "";
        try {
            long value = Long.parseLong(time.trim());
            if (value < 100000000000L) value *= 1000;
            return android.text.format.DateUtils.getRelativeTimeSpanString(value, System.currentTimeMillis(), android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
