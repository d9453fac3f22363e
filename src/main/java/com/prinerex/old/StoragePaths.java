package com.prinerex.old;

import com.prinerex.AppConfig;

import app.common.AppPaths;

/**
 * The app's root folder on the storage, as the older screens name it: the writing records, drafts and
 * user folders live under it.
 */
public class StoragePaths {

    /** The root folder, without a trailing separator. */
    public static String getRootDir() {
        return AppPaths.rootPath;
    }

    /** The root folder with a trailing separator. */
    public static String getBasePath() {
        return AppConfig.ROOT_DIR;
    }

    public static String getBaseDirectory() {
        return AppConfig.ROOT_DIR;
    }
}
