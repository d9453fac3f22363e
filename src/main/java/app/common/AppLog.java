/*
 * Logging facade that fills in a default tag and forwards each message to the matching L method
 * for its level. Only the five full-name level methods call L. Every short alias routes through
 * one of them, so the empty-tag rule lives in one place.
 */
package app.common;

import android.text.TextUtils;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

/**
 * @Description 日志打印封装，tag为空时使用应用名
 */

public class AppLog{

    /**
     * Read once at class load from the app_name string resource. Used whenever a caller passes a
     * null or empty tag, since TextUtils.isEmpty treats both the same.
     */
    public static String defaultTag = QsHelper.getString(R.string.app_name);
    public static boolean logEnabled = true;

    public static void verbose(String tag, String message){
        if(TextUtils.isEmpty(tag)) tag = defaultTag;
        L.v(tag, message);
    }

    public static void debug(String tag, String message){
        if(TextUtils.isEmpty(tag)) tag = defaultTag;
        L.d(tag, message);
    }

    public static void info(String tag, String message){
        if(TextUtils.isEmpty(tag)) tag = defaultTag;
        L.i(tag, message);
    }

    public static void error(String tag, String message){
        if(TextUtils.isEmpty(tag)) tag = defaultTag;
        L.e(tag, message);
    }

    public static void warn(String tag, String message){
        if(TextUtils.isEmpty(tag)) tag = defaultTag;
        L.w(tag, message);
    }

    /**
     * The aliases below only forward to the full-name methods. The one-letter names match their
     * levels, log and logDebug map to debug, logInfo and logEvent map to info, and track maps to
     * verbose.
     */
    public static void v(String tag, String message){ verbose(tag, message); }

    public static void d(String tag, String message){ debug(tag, message); }

    public static void i(String tag, String message){ info(tag, message); }

    public static void w(String tag, String message){ warn(tag, message); }

    public static void e(String tag, String message){ error(tag, message); }

    public static void log(String tag, String message){ debug(tag, message); }

    public static void logDebug(String tag, String message){ debug(tag, message); }

    public static void logInfo(String tag, String message){ info(tag, message); }

    public static void logEvent(String tag, String message){ info(tag, message); }

    public static void track(String tag, String message){ verbose(tag, message); }
}
