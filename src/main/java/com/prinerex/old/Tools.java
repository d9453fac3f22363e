package com.prinerex.old;

import com.prinerex.common.model.AppConfig;

/**
 * Storage paths as the older screens ask for them.
 */
public class Tools {

    /**
     * The app's root folder on the storage, the same one AppConfig hands out.
     */
    public static String getSDPath() {
        return AppConfig.getSdcardRootPath();
    }

    /**
     * The name of a platform action of the sharing SDK, as the logs show it.
     */
    public static String actionToString(int action) {
        switch (action) {
            case cn.sharesdk.framework.Platform.ACTION_AUTHORIZING:
                return "ACTION_AUTHORIZING";
            case cn.sharesdk.framework.Platform.ACTION_SHARE:
                return "ACTION_SHARE";
            default:
                return "UNKNOWN";
        }
    }
}
