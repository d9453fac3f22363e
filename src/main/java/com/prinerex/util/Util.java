package com.prinerex.util;

import android.content.Context;

import app.util.FileUtil;
import app.util2.AppUtil;
import app.util2.CacheUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The helpers that older screens call under this name; each hands on to the app's own helper.
 */
public class Util {

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return AppUtil.getScreenWidth(context);
    }

    public static String getVersionName(Context context) {
        return CacheUtil.getVersionName(context);
    }

    /** True for a second click within half a second of the last one. */
    public static boolean isFastDoubleClick() {
        return AppUtil.isFastClick();
    }

    /** The pictures of a folder, in the order of their numbers when sort is set. */
    public static ArrayList<File> listFiles(String dir, boolean sort) {
        return AppUtil.listFiles(dir, sort, true);
    }

    public static String getFileNameNoExPath(String path) {
        return AppUtil.getFileNameWithoutExtension(path);
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        FileUtil.deleteFile(file, true);
    }

    /** The items joined by the separator. */
    public static String appendString(Iterable<?> items, String separator) {
        StringBuilder text = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (text.length() > 0) text.append(separator);
                text.append(item);
            }
        }
        return text.toString();
    }

    public static String appendString(Object[] items, String separator) {
        return appendString(items == null ? null : java.util.Arrays.asList(items), separator);
    }
}
