/*
 * Decides whether the screen has a notch and caches the answer in notchState. On API level P and
 * later it first reads the display cutout of the current activity. It then runs a
 * manufacturer-specific probe picked from Build.MANUFACTURER, which uses reflection or a
 * package-manager feature flag. Only a yes or no answer stays cached, so an unknown result is
 * worked out again on the next call.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import java.lang.reflect.Method;

public class NotchScreenHelper {
    public static int notchState; // -1 is not, 0 is unknown, 1 is have.

    /**
     * Loads the helper class through the context's class loader and invokes its no-argument
     * method. Any exception, such as the class being absent, counts as no notch.
     */
    public static boolean isHuaweiNotch(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isXiaomiNotch() {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("getInt", String.class, int.class);
            // Reads an integer system property through reflection on SystemProperties, with 0 as
            // the default. Only the value 1 counts as a notch.
            return (int) method.invoke(clz, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isVivoNotch() {
        try {
            Class ftFeature = Class.forName("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // The feature class's answer for the given flag is returned as is. A missing class or
            // method prints the stack trace and yields false.
            return (boolean) get.invoke(ftFeature, 0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isOppoNotch(Context context) { //异形屏，刘海屏
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasNotch() {
        // A cached 1 or -1 returns at once; only 0 goes on to detect.
        if (notchState != 0) {
            return notchState == 1;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Activity activity = QsHelper.getScreenHelper().currentActivity();
            // With no current activity there are no insets to read. The method returns false but
            // leaves the state at 0, so a later call tries again.
            if (activity == null) return false;
            // Insets are null while the decor view is not attached, which leaves the state unknown.
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets == null) {
                // Left unknown here, so a later call can read the insets once attached.
            } else {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                // A non-null cutout caches 1 and returns. A null cutout caches -1, but the code
                // still falls through, and a listed manufacturer's probe below may overwrite it.
                notchState = displayCutout != null ? 1 : -1;
            }
            L.i("ScreenFitHelper", "hasNotchInScreen(P)........" + (notchState == 1));
            if (notchState == 1) return true;
        }

        // An empty manufacturer and any brand not listed below are cached as no notch, unless on P
        // and later the insets were not yet available.
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            notchState = -1;
            return false;
        }
        // The manufacturer is lower-cased before matching, so a capitalised name still matches its
        // lower-case case label.
        switch (manufacturer.toLowerCase()) {
            case "huawei":
                notchState = isHuaweiNotch(QsHelper.getApplication()) ? 1 : -1;
                L.i("ScreenFitHelper", "hasNotchInScreen(huawei)........" + (notchState == 1));
                break;
            case "vivo":
                notchState = isVivoNotch() ? 1 : -1;
                L.i("ScreenFitHelper", "hasNotchInScreen(vivo)........" + (notchState==1));
                break;
            case "oppo":
                notchState = isOppoNotch(QsHelper.getApplication()) ? 1 : -1;
                L.i("ScreenFitHelper", "hasNotchInScreen(oppo)........" + (notchState == 1));
                break;
            case "xiaomi":
                notchState = isXiaomiNotch() ? 1 : -1;
                L.i("ScreenFitHelper", "hasNotchInScreen(xiaomi)........" + (notchState == 1));
                break;
            default:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) notchState = -1;
        }
        return notchState == 1;
    }
}
