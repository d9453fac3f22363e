/*
 * Shows a short text as an Android `Toast` through one method, `show(Context, CharSequence, int)`.
 * The other overloads resolve a string resource, supply the application, or simply forward. The
 * constants are aliases of two durations and a set of type numbers. Only a value equal to
 * `LENGTH_LONG` gives a long toast.
 */
package com.prinerex.view;

import android.content.Context;
import android.widget.Toast;

import com.garletix.qsbase.common.utils.QsHelper;

/**
 * 提示信息：短暂显示一条文字。第三个参数是时长（LENGTH_LONG 等）或样式（TYPE_ 等），样式都按短时显示。
 */
public class ToastUtil {

    /**
     * Duration aliases: every name here equals either `Toast.LENGTH_SHORT` or `Toast.LENGTH_LONG`.
     */
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int LENGTH = LENGTH_SHORT;
    public static final int DURATION_SHORT = LENGTH_SHORT;
    public static final int DURATION_LONG = LENGTH_LONG;
    public static final int DURATION = LENGTH_SHORT;
    public static final int DEFAULT_DURATION = LENGTH_SHORT;
    public static final int SHORT_TOAST = LENGTH_SHORT;
    public static final int LONG_TOAST = LENGTH_LONG;

    /**
     * Type and style numbers. None of them equals `Toast.LENGTH_LONG`, so passed as the third
     * argument each one gives a short toast.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_INFO = 10;
    public static final int TYPE_HINT = 11;
    public static final int TYPE_SUCCESS = 12;
    public static final int TYPE_SHARE = 13;
    public static final int TYPE_WARNING = 20;
    public static final int TYPE_WARN = TYPE_WARNING;
    public static final int TYPE_ALERT = 21;
    public static final int TYPE_ERROR = 30;
    public static final int TYPE_FAIL = 31;
    public static final int DEFAULT_TYPE = TYPE_DEFAULT;
    public static final int STYLE_DEFAULT = TYPE_DEFAULT;
    public static final int STYLE_NORMAL = TYPE_NORMAL;
    public static final int STYLE_NOTICE = TYPE_INFO;
    public static final int STYLE_SUCCESS = TYPE_SUCCESS;
    public static final int STYLE_WARNING = TYPE_WARNING;
    public static final int STYLE_ERROR = TYPE_ERROR;
    public static final int DEFAULT_STYLE = STYLE_DEFAULT;
    public static final int MODE_DEFAULT = TYPE_DEFAULT;
    public static final int MODE_WARNING = TYPE_WARNING;
    public static final int SUCCESS = TYPE_SUCCESS;
    public static final int ERROR = TYPE_ERROR;

    public static void show(Context context, CharSequence text, int durationOrType) {
        // Null or empty text shows nothing.
        if (text == null || text.length() == 0) return;
        // The toast is made with the application context rather than the caller's. With no caller
        // context, `QsHelper.getApplication()` is used instead.
        Context app = context != null ? context.getApplicationContext() : QsHelper.getApplication();
        if (app == null) app = context;
        // Any value other than `LENGTH_LONG`, including the `TYPE_` numbers, selects the short
        // duration.
        int duration = durationOrType == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(app, text, duration).show();
    }

    public static void show(Context context, int resId, int durationOrType) {
        // The resource is read through the given context, or through the application when the
        // context is null.
        Context c = context != null ? context : QsHelper.getApplication();
        show(c, c.getString(resId), durationOrType);
    }

    public static void show(CharSequence text) {
        show(QsHelper.getApplication(), text, LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(QsHelper.getApplication(), resId, LENGTH_SHORT);
    }

    /**
     * The methods below pass their arguments unchanged to the matching `show` overload.
     */
    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(Context context, CharSequence text, int durationOrType) {
        show(context, text, durationOrType);
    }

    public static void showToast(Context context, int resId, int durationOrType) {
        show(context, resId, durationOrType);
    }

    public static void showRes(Context context, int resId, int durationOrType) {
        show(context, resId, durationOrType);
    }

    public static void showText(Context context, CharSequence text, int durationOrType) {
        show(context, text, durationOrType);
    }

    public static void showText(Context context, int resId, int durationOrType) {
        show(context, resId, durationOrType);
    }

    public static void makeTostAndShow(Context context, int resId, int durationOrType) {
        show(context, resId, durationOrType);
    }

    public static void makeTostAndShow(Context context, CharSequence text, int durationOrType) {
        show(context, text, durationOrType);
    }
}
