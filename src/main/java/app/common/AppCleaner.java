/*
 * clear touches nothing but CacheUtil's memory cache and keeps no state of its own.
 */
package app.common;

import app.util2.CacheUtil;

/**
 * 应用退出时的清理：放掉内存里的图片缓存。
 */
public class AppCleaner {

    public static void clear() {
        CacheUtil.cleanMemoryCache();
    }
}
