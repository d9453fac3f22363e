/*
 * Records the simple class name of the page last resumed in one static field, which any pause call
 * clears. The many alias names hand on to onResume or onPause, and onEvent does nothing.
 */
package com.prinerex.util;

/**
 * 页面统计（统计服务的替身）：只记下当前显示的页面，不上报。
 */
public class PageTracker {

    private static String currentPage;

    public static String getCurrentPage() {
        return currentPage;
    }

    /**
     * page must not be null, because getClass is called on it.
     */
    public static void onResume(Object page) { currentPage = page.getClass().getSimpleName(); }
    public static void onPageStart(Object page) { onResume(page); }
    public static void onPageResume(Object page) { onResume(page); }
    public static void trackResume(Object page) { onResume(page); }
    public static void trackPageStart(Object page) { onResume(page); }
    public static void trackPageResume(Object page) { onResume(page); }
    public static void trackEnter(Object page) { onResume(page); }
    public static void track(Object page) { onResume(page); }
    public static void enter(Object page) { onResume(page); }
    public static void resume(Object page) { onResume(page); }

    /**
     * Clears the field whatever page is passed, even if a different page has resumed since.
     */
    public static void onPause(Object page) { currentPage = null; }
    public static void onPageEnd(Object page) { onPause(page); }
    public static void trackPause(Object page) { onPause(page); }
    public static void leave(Object page) { onPause(page); }

    public static void onEvent(Object page) { }
}
