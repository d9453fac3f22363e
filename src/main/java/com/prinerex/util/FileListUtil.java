package com.prinerex.util;

import android.content.Context;

import app.util2.AppUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The helpers that older personal font and share screens call under this name; each hands on to
 * the app's own helper.
 */
public class FileListUtil {

    public static boolean isFastDoubleClick() {
        return AppUtil.isFastClick();
    }

    public static int getScreenHeight(Context context) {
        return AppUtil.getScreenHeight(context);
    }

    /** The files of a folder, in the order of their numbers when sort is set; only pictures when isImg is. */
    public static ArrayList<File> listFiles(String dir, boolean sort, boolean isImg) {
        return AppUtil.listFiles(dir, sort, isImg);
    }
}
