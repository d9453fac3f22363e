/*
 * Static helpers for an Android app: checking whether a package is installed, stripping a file's
 * extension, reading screen density and size, throttling repeated clicks through one shared
 * timestamp, and gathering files recursively under a directory. collectFiles uses
 * getFileNameWithoutExtension as its sort key, so a sorted listing depends on the file names being
 * integers. isFastClick and isFastClickWithin both read and write the static lastClickTime, so a
 * click accepted by one counts against the other.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

import com.prinerex.FontApplication;
import com.garletix.qsbase.common.utils.QsHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * app相关工具类
 */
public class AppUtil {
    /**
     * 判断app是否安装
     **/
    public static boolean isPackageInstalled(String packagename) {
        // getPackageInfo throws when the package is not found; that case, like any other
        // exception, gives false.
        try {
            PackageInfo packageInfo = FontApplication.getInstance().getPackageManager().getPackageInfo(packagename, 0);
            return packageInfo != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getFileNameWithoutExtension(String filePath) {
        //Extract file name
        String shot_filename = new File(filePath).getName();

        if (shot_filename != null && shot_filename.length() > 0) {
            // Cleanup extension
            int dot = shot_filename.lastIndexOf('.');


            // lastIndexOf takes the final dot, so "/a/b/archive.tar.gz" gives "archive.tar" and
            // "/a/12.png" gives "12"; a name whose only dot is its first character, such as
            // ".nomedia", becomes empty.
            if ((dot > -1) && (dot < (shot_filename.length()))) {
                shot_filename = shot_filename.substring(0, dot);
            }
        }

        return shot_filename;
    }

    /**
     * 得到屏幕密度
     */
    public static float getScreenDensity() {
        DisplayMetrics dm = QsHelper.getApplication().getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static long lastClickTime;

    /**
     * 两次点击的时间间隔
     */
    public static boolean isFastClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long timeD = currentTimeMillis - lastClickTime;
        // lastClickTime moves only when the call returns false, so a quick run of calls is
        // measured from the last accepted click, not the previous call; a zero or negative gap
        // counts as not fast.
        if (0 < timeD && timeD < 500) {   // 两次点击小于500ms视为快速点击
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }

    /**
     * 两次点击的时间间隔
     */
    public static boolean isFastClickWithin(int millis) {
        long currentTimeMillis = System.currentTimeMillis();
        long timeD = currentTimeMillis - lastClickTime;
        if (0 < timeD && timeD < millis) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }

    public static ArrayList<File> listFiles(String dir, boolean sort, boolean isImg) {
        return collectFiles(dir, sort, isImg);
    }

    public static ArrayList<File> collectFiles(String dir, boolean sort, boolean isImg) {
        ArrayList<File> fileTree = new ArrayList<File>();
        File fileTemp = new File(dir);
        File[] fileAll = fileTemp.listFiles();
        // listFiles gives null when dir is missing or not a directory; the top-level call then
        // returns null, while a nested call that does so is skipped below.
        if (null == fileAll) {
            return null;
        }
        for (File entry : fileAll) {
            if (entry.isDirectory()) {
                ArrayList<File> subFiles = collectFiles(entry.getAbsolutePath(), sort, isImg);
                if (subFiles != null) {
                    fileTree.addAll(subFiles);
                }
            } else {
                if (isImg) {
                    // The test is on the end of the lower-cased name with no dot required, so
                    // "photo.PNG" is taken, and so is a name ending in "xjpg".
                    if (entry.getName().toLowerCase().endsWith("png") || entry.getName().toLowerCase().endsWith("jpg")) {
                        fileTree.add(entry);
                    }
                } else {
                    fileTree.add(entry);
                }
            }
        }
        if (sort) {
            // Bubble sort by the integer value of each name without extension, so "9.jpg" comes
            // before "10.png"; Integer.parseInt throws NumberFormatException on any non-numeric
            // name, so sort must only be true when every collected name is an integer.
            for (int i = 0; i < fileTree.size(); i++) {
                for (int j = 0; j < fileTree.size() - i - 1; j++) {
                    if (Integer.parseInt(getFileNameWithoutExtension(fileTree.get(j).getPath())) > Integer
                            .parseInt(getFileNameWithoutExtension(fileTree.get(j + 1).getPath()))) {
                        File temp = fileTree.get(j);
                        fileTree.set(j, fileTree.get(j + 1));
                        fileTree.set(j + 1, temp);
                    }
                }
            }
        }
        return fileTree;
    }

}
