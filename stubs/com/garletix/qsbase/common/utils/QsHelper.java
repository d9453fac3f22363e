// Stand-in for the QsBase framework (no registry serves it): the entry to the application, its
// resources, screens, images, HTTP, events and threads.
package com.garletix.qsbase.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.garletix.qsbase.QsApplication;
import com.garletix.qsbase.common.http.HttpHelper;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class QsHelper {
    private static final QsHelper INSTANCE = new QsHelper();
    private static QsApplication application;

    private QsHelper() {
    }

    public static QsHelper getInstance() {
        return INSTANCE;
    }

    public static void init(QsApplication app) {
        application = app;
    }

    public static QsApplication getApplication() {
        return application;
    }

    public static boolean isDebug() {
        return application != null && application.isDebug();
    }

    public static boolean isLogOpen() {
        return L.isEnable();
    }

    public static ImageHelper getImageHelper() {
        return ImageHelper.create();
    }

    public static HttpHelper getHttpHelper() {
        return HttpHelper.getInstance();
    }

    public static ScreenHelper getScreenHelper() {
        return ScreenHelper.getInstance();
    }

    public static void eventPost(Object event) {
        EventHelper.eventPost(event);
    }

    public static void intent2Activity(Class<?> clazz) {
        intent2Activity(clazz, null, 0, 0);
    }

    public static void intent2Activity(Class<?> clazz, Bundle bundle) {
        intent2Activity(clazz, bundle, 0, 0);
    }

    /**
     * Starts from the top activity, or from the application with a new task when none is shown.
     */
    public static void intent2Activity(Class<?> clazz, Bundle bundle, int inAnimId, int outAnimId) {
        Activity activity = getScreenHelper().currentActivity();
        Context context = activity != null ? activity : application;
        Intent intent = new Intent(context, clazz);
        if (bundle != null) intent.putExtras(bundle);
        if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (activity != null && (inAnimId != 0 || outAnimId != 0)) activity.overridePendingTransition(inAnimId, outAnimId);
    }

    public static void commitDialogFragment(DialogFragment fragment) {
        Activity activity = getScreenHelper().currentActivity();
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        } else {
            L.e("QsHelper", "commitDialogFragment: no FragmentActivity on top");
        }
    }

    public static String getString(int resId) {
        return application.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return application.getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(application, resId);
    }

    public static float getDimension(int resId) {
        return application.getResources().getDimension(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(application, resId);
    }

    public static boolean isMainThread() {
        return QsThreadPollHelper.isMainThread();
    }

    public static void post(Runnable r) {
        QsThreadPollHelper.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        QsThreadPollHelper.postDelayed(r, delayMillis);
    }

    public static void executeInHttpThread(Runnable r) {
        QsThreadPollHelper.runOnHttpThread(r);
    }

    public static void executeInWorkThread(Runnable r) {
        QsThreadPollHelper.runOnWorkThread(r);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void closeStream(Closeable closeable) {
        StreamUtil.close(closeable);
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }
}
