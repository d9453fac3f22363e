/*
 * Holds process-level helpers. Memory cleanup clears the image memory cache and requests a garbage
 * collection when the process's PSS is high. File cleanup builds lists of cache directories, media
 * folders, WebView databases and cached books, then deletes them through FileUtil. The class also
 * reads the app version for a user-agent string, hides the soft keyboard, and checks ids against a
 * fixed exclusion list.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.view.inputmethod.InputMethodManager;

import com.prinerex.FontApplication;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.ImageHelper;
import com.garletix.qsbase.common.utils.QsHelper;

import app.common.AppPaths;
import app.util.FileUtil;
import app.util.LocalBookUtil;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class CacheUtil {
    public static void cleanMemoryCache() {
        ImageHelper.clearMemoryCache();
        long size = getMemoryUsageMb();
        L.i("InitUtil", "cleanMemoryCache....memory cache size =" + size);
        // getMemoryUsageMb returns megabytes, so a collection is requested only at 130 MB or more,
        // and also when the read failed and returned 0.
        if (size >= 130) System.gc();
    }

    public static void clearCacheFiles(Context context) {
        ArrayList<File> cacheFiles = getCacheFiles(context);
        for (File cacheFile : cacheFiles) {
            // Entries can be null, for example when external cache storage is unavailable. Those,
            // and paths that do not exist, are skipped.
            if (cacheFile != null && cacheFile.exists()) FileUtil.deleteRecursively(cacheFile, true);
        }
    }

    public static void clearWebCache(Context context) {
        ArrayList<File> cacheFiles = new ArrayList<>();
        cacheFiles.add(context.getCacheDir());
        cacheFiles.add(context.getExternalCacheDir());
        cacheFiles.add(context.getDatabasePath("WebView.db"));
        cacheFiles.add(context.getDatabasePath("WebViewCache.db"));
        for (File cacheFile : cacheFiles) {
            // Uses the same base locations as getCacheFiles but without the video, voice and
            // book-cache paths, and passes false instead of true to deleteRecursively.
            if (cacheFile != null && cacheFile.exists()) FileUtil.deleteRecursively(cacheFile, false);
        }
    }

    public static ArrayList<File> getCacheFiles(Context context) {
        ArrayList<File> cacheFiles = new ArrayList<>();
        cacheFiles.add(context.getCacheDir());
        cacheFiles.add(context.getExternalCacheDir());
        // AppPaths media folders and LocalBookUtil's cached book files are added on top of the
        // system cache dirs, so clearCacheFiles removes user-visible cached content as well.
        cacheFiles.add(new File(AppPaths.videoPath));
        cacheFiles.add(new File(AppPaths.voicePath));
        cacheFiles.add(context.getDatabasePath("WebView.db"));
        cacheFiles.add(context.getDatabasePath("WebViewCache.db"));
        cacheFiles.addAll(LocalBookUtil.listCachedBookFiles());
        return cacheFiles;
    }

    public static long getMemoryUsageMb() {
        final ActivityManager activityManager = (ActivityManager) FontApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        long memSize = 0;
        try {
            Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            if (memoryInfoArray.length > 0) {
                // Total PSS is reported in kilobytes. Dividing by 1024 gives whole megabytes, for
                // example 150000 KB gives 146. A negative value, or any exception, leaves 0.
                memSize = memoryInfoArray[0].getTotalPss();
                if (memSize < 0) memSize = 0;
                else memSize /= 1024;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memSize;
    }

    public static String getVersionName(Context context) {
        // Stays empty if the package lookup fails, so getUserAgent then ends with a bare
        // underscore.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getUserAgent() {
        // The result is the fixed prefix, then "Android", the OS release, "_" and the version
        // name. For release 13 and version name 2.1 it ends in "Android13_2.1".
        StringBuilder builder = new StringBuilder(";FZSJxzxs_");
        builder.append("Android");
        builder.append(Build.VERSION.RELEASE);
        builder.append("_");
        builder.append(getVersionName(QsHelper.getApplication()));
        L.i("getWebViewUserAgnet", "getWebViewUserAgnet=" + builder.toString());
        return builder.toString();
    }

    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // When no view has focus, getCurrentFocus is null. The resulting exception is caught
            // and printed, so the call does nothing.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static  boolean isExcludedId(String id) {
        //过滤这里面的，返回true过滤
        String str[] = {"48", "3513186", "4610981", "4392073", "4610983", "4391588", "1594589",
                "4391690", "4392057", "4610985", "4610986","3178492", "166371", "2017498",
                "1006643", "956648", "3669785"};
        for (int i = 0; i < str.length; i++) {
            // Exact string match only. A null id returns false, because equals(null) is false.
            if (str[i].equals(id)) {
                return true;
            }
        }
        return false;
    }
}
