/*
 * Formats millisecond timestamps as dates, date-times or relative "time ago" text built from
 * string resources, and wraps the system clock. Each ...FromString variant parses its string as a
 * long and returns "" when that fails; formatTime(long) picks absolute or relative text depending
 * on whether the time is still in the future. Many methods are aliases that forward to
 * currentTime, formatDateTime or formatTimeAgo.
 */
package app.util2;

import com.prinerex.FontApplication;
import com.prinerex.R;

import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /**
     * These patterns are public and non-final, so reassigning one changes every later call of the
     * matching format method.
     */
    public static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static String DATE_PATTERN = "yyyy-MM-dd";
    public static String DOT_DATE_PATTERN = "yyyy.MM.dd";


    public static long getCurrentSecondMillis() {
        // Integer division drops the sub-second part, e.g. 12345 becomes 12000.
        return (System.currentTimeMillis() / 1000) * 1000;
    }

    public static long MINUTE_MILLIS = 60 * 1000;
    public static long HOUR_MILLIS = MINUTE_MILLIS * 60;
    public static long DAY_MILLIS = HOUR_MILLIS * 24;
    /**
     * Months are taken as 30 days and years as 12 such months (360 days), so YEAR_MILLIS is
     * 31,104,000,000.
     */
    public static long MONTH_MILLIS = DAY_MILLIS * 30;
    public static long YEAR_MILLIS = MONTH_MILLIS * 12;

    public static String formatTimeAgo(long time) {
        String result = "";
        try {
            result = FontApplication.getInstance().getResources().getString(R.string.str_time_justnow); //1分钟内
            // The just-now text stays when the gap is under a minute, including negative gaps from
            // future times. Tiers are tested from largest down and the count is truncated: a gap
            // of 5,400,000 ms (90 minutes) fails the day test, passes HOUR_MILLIS and gives 1
            // followed by the hour-ago text.
            long between = getCurrentSecondMillis() - time;
            if (between >= YEAR_MILLIS) {
                long year = between / YEAR_MILLIS;
                result = year + FontApplication.getInstance().getResources().getString(R.string.str_time_year_ago);//年前
            } else if (between >= MONTH_MILLIS) {
                long month = between / MONTH_MILLIS;
                result = month + FontApplication.getInstance().getResources().getString(R.string.str_time_month_ago);//月前
            } else if (between >= DAY_MILLIS) {
                long day = between / DAY_MILLIS;
                result = day + FontApplication.getInstance().getResources().getString(R.string.str_time_day_ago);//天前
            } else if (between >= HOUR_MILLIS) {
                long hour = between / HOUR_MILLIS;
                result = hour + FontApplication.getInstance().getResources().getString(R.string.str_time_hour_ago);//小时前
            } else if (between >= MINUTE_MILLIS) {
                long minute = between / MINUTE_MILLIS;
                result = minute + FontApplication.getInstance().getResources().getString(R.string.str_time_minute_ago);//分钟前
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static String formatTimeAgoFromString(String timeStr) {
        // Non-numeric input returns "" before parsing; AppUtils.isNumeric decides what counts as
        // numeric.
        if (AppUtils.isNumeric(timeStr)) {
            long longTime = Long.parseLong(timeStr);
            return formatTimeAgo(longTime);
        }
        return "";
    }

    public static String formatDate(long time) {
        // A new SimpleDateFormat is built per call, in the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        return sdf.format(new Date(time));
    }

    public static String formatDateFromString(String time) {
        String rst = "";
        try {
            long longTime = Long.parseLong(time);
            rst = formatDate(longTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    public static String formatDotDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(DOT_DATE_PATTERN, Locale.getDefault());
        return sdf.format(new Date(time));
    }

    public static String formatDotDateFromString(String time) {
        String rst = "";
        try {
            long longTime = Long.parseLong(time);
            rst = formatDotDate(longTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    public static String formatDateTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());
        return sdf.format(new Date(time));
    }

    public static String formatDateTimeFromString(String time) {
        String rst = "";
        try {
            long longTime = Long.parseLong(time);
            rst = formatDateTime(longTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return currentTime();
    }

    public static long getCurrentTime() {
        return currentTime();
    }

    public static long getCurrentTimeMillis() {
        return currentTime();
    }

    public static String getTimestamp() {
        return String.valueOf(currentTime());
    }

    /** A time still to come (a lesson's start) shows its date and hour; a past one, how long ago. */
    public static String formatTime(long time) {
        // Compared with the unrounded current time; a time equal to now or earlier goes to
        // formatTimeAgo.
        return time > currentTime() ? formatDateTime(time) : formatTimeAgo(time);
    }

    /**
     * Unlike formatTime(long), this overload always gives relative text, so a future time shows as
     * just now.
     */
    public static String formatTime(String time) {
        return formatTimeAgoFromString(time);
    }

    public static String long2NowString(long time) {
        return formatTimeAgo(time);
    }

    public static String longToDateTimeString(long time) {
        return formatDateTime(time);
    }

    public static String format(long time) {
        return formatDateTime(time);
    }

    public static String format(String time) {
        return formatDateTimeFromString(time);
    }
}
