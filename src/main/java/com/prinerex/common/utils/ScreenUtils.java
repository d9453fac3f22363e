package com.prinerex.common.utils;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;

/**
 * Screen sizes and unit conversions, read from the display the app runs on.
 */
public class ScreenUtils {
    private static final float TOP_BAR_HEIGHT_DP = 48f;

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * The width of the activity's window, which can be less than the screen in multi-window mode.
     */
    public static int getActivityWidth(android.app.Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    /**
     * The screen y where the status bar and the title bar below it end.
     */
    public static int getTopBarBottom() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? resources.getDimensionPixelSize(id) : 0;
        return statusBar + dp2px(TOP_BAR_HEIGHT_DP);
    }

    /** The number the text holds; throws NumberFormatException when it holds none. */
    public static int stringToInt(String text) {
        return Integer.parseInt(text.trim());
    }

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
