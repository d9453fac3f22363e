// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): no analytics service is
// reachable here, so page sessions are only counted on this machine.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static int resumedPages;

    public static void onResume(Context context) {
        resumedPages++;
    }

    public static void onPause(Context context) {
        if (resumedPages > 0) {
            resumedPages--;
        }
    }
}
