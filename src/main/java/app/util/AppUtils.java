/*
 * Static helpers shared across the app: number parsing that falls back to 0 instead of throwing,
 * decimal formatting, dp-to-pixel conversion, cached screen and status bar sizes, a tap debounce
 * and manifest meta-data lookup. The parse methods build on each other: parseIntSafe uses
 * isNumeric and parseFloatSafe, and the string formatters parse through parseFloatSafe first.
 * Screen and status bar sizes live in public static fields, where 0 means not measured yet.
 * lastClickTime is one process-wide timestamp shared by every debounce caller. Many methods are
 * plain aliases that delegate to one of these.
 */
package app.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.util2.CountFormatter;

import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Compiled on the first isNumeric call and reused after that.
     */
    public static Pattern numberPattern;
    /**
     * Time in ms of the last isWithinInterval call from any caller; it starts at 0, so the first
     * check returns false for any real clock time.
     */
    public static long lastClickTime;
    /**
     * Screen size caches in pixels, where 0 means not measured yet; once a getter stores a nonzero
     * value, it returns that value on every later call.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Cached once a positive value is read; stays 0 while the platform dimension can't be found,
     * so each call retries the lookup.
     */
    public static int statusBarHeight;

    /**
     * A null, empty or unparsable string becomes 0, so the result is whatever formatDecimal makes
     * of 0 with two decimals.
     */
    public static String formatNumberString(String content) {
        float count = parseFloatSafe(content);
        return formatFloat(count);
    }

    public static String formatFloat(float count) {
        return CountFormatter.formatDecimal(count, 2);
    }

    public static int dp2px(float dpValue) {
        return dp2pxWithResources(QsHelper.getApplication().getResources(), dpValue);
    }

    public static int dp2pxWithResources(Resources resources, float dpValue) {
        final float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String formatFloatTrimmed(float count) {
        String result = CountFormatter.formatDecimal(count, 2);
        // Only a trailing ".00" is cut, from the first dot on: "12.00" becomes "12", while "12.50"
        // stays as it is.
        if (result.endsWith(".00")) {
            result = result.substring(0, result.indexOf("."));
        }
        return result;
    }

    public static String formatStringTrimmed(String content) {
        float count = parseFloatSafe(content);
        return formatFloatTrimmed(count);
    }

    public static int getScreenWidth(Activity activity) {
        // Once the width is cached, the argument is ignored, so even a null activity gets the
        // stored width.
        if (screenWidth != 0) {
            return screenWidth;
        }

        // A null activity yields 0 and leaves the cache empty, so a later call can still measure.
        if (activity == null) {
            return 0;
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        return screenWidth;
    }

    public static int getScreenWidth() {
        if (screenWidth != 0) {
            return screenWidth;
        }
        // Measures against whatever activity the screen helper reports as current; if that is
        // null, the result is 0.
        return getScreenWidth(QsHelper.getScreenHelper().currentActivity());
    }

    public static int getScreenHeight() {
        if (screenHeight != 0) {
            return screenHeight;
        }
        return getScreenHeight(QsHelper.getScreenHelper().currentActivity());
    }

    public static int getScreenHeight(Activity activity) {
        if (screenHeight != 0) {
            return screenHeight;
        }

        if (activity == null) {
            return 0;
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        return screenHeight;
    }

    public static int getStatusBarHeight() {
        if (statusBarHeight > 0) return statusBarHeight;
        Resources resources = QsHelper.getApplication().getResources();
        // Looks the value up by name among the platform's own dimension resources; an id of 0
        // means the name wasn't found, and the method returns 0 without caching.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resId);
            return statusBarHeight;
        }
        return 0;
    }

    public static int getShowingStatusBarHeight(Activity activity) {
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Content at y 0 of the decor view is taken to mean no status bar is drawn above it; any
        // other offset reports the full system status bar height rather than the measured y.
        if (content.getY() == 0) {
            L.e("getShowingStatusBarHeight", " getShowingStatusBarHeight =0");
            return 0;
        } else {
            return getStatusBarHeight();
        }
    }

    public static boolean isNumeric(String token) {
        if (numberPattern == null) {
            numberPattern = Pattern.compile("[0-9]*");
        }
        // "[0-9]*" also matches "", so the empty check decides that case; only ASCII digits pass,
        // so "-5", "1.5" and " 7" are all false.
        return !TextUtils.isEmpty(token) && numberPattern.matcher(token).matches();
    }

    public static float parseFloatSafe(String value) {
        // null and "" give 0 without an exception; Float.parseFloat still accepts forms like "1e3"
        // (1000) and "NaN", and it trims surrounding whitespace.
        if (TextUtils.isEmpty(value)) return 0;
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int parseIntSafe(String value) {
        // Digit-only strings go to Integer.parseInt, which throws on overflow (e.g. "3000000000"),
        // giving 0. Everything else takes the float path and truncates toward zero: "3.7" gives 3,
        // "-2.5" gives -2 and "abc" gives 0.
        if (isNumeric(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception ignored) {
                return 0;
            }
        } else {
            return (int) parseFloatSafe(value);
        }
    }

    public static long parseLongSafe(String value) {
        // Unlike parseIntSafe, there is no float fallback: "-5" and "3.7" both give 0, and digit
        // strings beyond Long.MAX_VALUE also give 0.
        if (isNumeric(value)) {
            try {
                return Long.parseLong(value);
            } catch (Exception ignored) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static boolean isFastClick() {
        // A fixed 600 ms window over the shared lastClickTime.
        return isWithinInterval(600);
    }

    public static boolean isWithinInterval(long duration) {
        // The timestamp is updated on both branches, so the window restarts on every call: after a
        // call at 1000 ms, calls at 1500 and 2000 return true because each gap is 500 ms, while a
        // call at 2700 returns false.
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < duration) {
            lastClickTime = nowTime;
            return true;
        } else {
            lastClickTime = nowTime;
            return false;
        }
    }


    public static String getMetaData(String key, String defaultValue) {
        // The default is returned when the package lookup fails, when there is no meta-data
        // bundle, or when the key is absent; a found value of any type is turned into text with
        // String.valueOf, so an integer 5 becomes "5".
        String resultData = defaultValue;
        PackageManager packageManager = QsHelper.getApplication().getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(QsHelper.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                return resultData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return resultData;
        }

        Bundle metaData = applicationInfo.metaData;
        if (metaData != null) {
            Object data = metaData.get(key);
            if (data != null) {
                resultData = String.valueOf(data);
            }
        }
        return resultData;
    }

    /**
     * Gives the same result as dp2px, as do dip2px and dpToPxValue below.
     */
    public static int dpToPx(float dpValue) {
        return dp2px(dpValue);
    }

    public static int dip2px(float dpValue) {
        return dp2px(dpValue);
    }

    public static int dpToPxValue(float dpValue) {
        return dp2px(dpValue);
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    /** The height of the system navigation bar, 0 when the system shows none. */
    public static int getNavigationBarHeight() {
        Resources resources = QsHelper.getApplication().getResources();
        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    /** How far the navigation bar covers the bottom of the page's window. */
    public static int getBottomOffset(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        View content = decor.findViewById(android.R.id.content);
        // This is the decor view's height minus the point where the content view ends; a content
        // view reaching past the decor bottom would give a negative offset, which is clamped to 0.
        int offset = decor.getHeight() - content.getBottom();
        return Math.max(offset, 0);
    }

    /**
     * parseInt, toInt, parseSize and parseStarNum all delegate to parseIntSafe with no extra
     * checks.
     */
    public static int parseInt(String value) {
        return parseIntSafe(value);
    }

    public static int toInt(String value) {
        return parseIntSafe(value);
    }

    public static int parseSize(String value) {
        return parseIntSafe(value);
    }

    public static int parseStarNum(String value) {
        return parseIntSafe(value);
    }

    /** An id the server gave: not empty and not "0". */
    public static boolean isValidId(String id) {
        return !TextUtils.isEmpty(id) && !"0".equals(id);
    }
}
