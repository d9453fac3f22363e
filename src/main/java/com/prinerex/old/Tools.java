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
}
