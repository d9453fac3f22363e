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
     * Read once when the class loads; any null or empty tag falls back to this value.
     */
    public static String defaultTag = QsHelper.getString(R.string.app_name);
    public static boolean logEnabled = true;

    /**
     * Every method treats null and "" alike, because TextUtils.isEmpty is true for both.
     */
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
}
