/*
 * Sets FLAG_KEEP_SCREEN_ON on the activity's window; nothing here clears it again.
 */
package app.core.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 长时间的处理（打包、上传）开始前：屏幕保持常亮，直到页面关掉。
 */
public class ActivityLoadingUtils {

    public static void prepare(Activity activity) {
        // A null activity or window is ignored.
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
