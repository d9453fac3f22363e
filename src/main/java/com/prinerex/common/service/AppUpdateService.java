/*
 * Downloads a file from a URL passed in the start intent into the app's download directory on a
 * background executor, shows progress in an ongoing notification, then hands the finished file to
 * the package installer or to a viewer. onStartCommand passes the intent to onStartInner, which
 * checks the extras, picks the target file, posts the notification and submits startDownload.
 * startDownload streams the body to disk, updating the notification, and calls
 * updateNotifyComplete, which cancels the notification and calls openFile. isServiceRunning blocks
 * a second start until the download's finally block clears it and stops the service, and mimeType
 * is set per start and read when the file is opened.
 */
package com.prinerex.common.service;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.prinerex.R;
import com.prinerex.common.model.AppConfig;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamUtil;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.download.dao.executor.DownloadExecutorManager;
import app.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Description 下载app的服务
 */
public class AppUpdateService extends Service {
    private static final String TAG             = "AppUpdateService";
    private static final String CHANNEL_ID      = "APP_UPDATE_CHANNEL";
    /**
     * Marks an APK: selects the ".apk" suffix for the saved file and the install path in openFile.
     */
    private static final String MIME_TYPE_ARCHIVE = "application/vnd.android.package-archive";

    /**
     * notificationManager, notification and remoteViews are shared by initNotify and the update
     * methods, which change remoteViews and re-post the same notification under id 0.
     */
    private NotificationManager notificationManager;
    private Notification        notification;
    private RemoteViews         remoteViews;
    /**
     * Set once the download is submitted and cleared in startDownload's finally block; while it is
     * true, new start requests only show a toast.
     */
    private boolean             isServiceRunning;
    /**
     * Taken from each start intent; openFile rewrites an empty value to the archive type.
     */
    private String              mimeType;

    /**
     * Builds a custom-layout notification with a progress bar at 0 of 100 and posts it under id 0;
     * it is ongoing and not auto-cancelled, so only updateNotifyComplete removes it.
     */
    private void initNotify() {
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_app_update);
        remoteViews.setTextViewText(R.id.tv_tips, "下载中");
        remoteViews.setProgressBar(R.id.pb_progress, 100, 0, false);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(), CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setContent(remoteViews);
        builder.setWhen(System.currentTimeMillis());
        notification = builder.build();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O, and there a notification is shown only
        // once its channel has been created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getPackageName(), NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("下载");
            channel.enableLights(false);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }
        if (notificationManager != null) notificationManager.notify(0, notification);
    }

    /**
     * Only started, never bound.
     */
    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        int ret = super.onStartCommand(intent, flags, startId);
        // A null intent, such as on a system restart of the service, is ignored.
        if (intent != null) onStartInner(intent);
        return ret;
    }

    private void onStartInner(Intent intent) {
        if (isServiceRunning) {
            QsToast.show("下载中，请勿重复下载");
            L.e(TAG, "current service is running....");
            return;
        }
        final String downloadUrl = intent.getStringExtra("app_update_download_url");
        mimeType = intent.getStringExtra("app_update_mimetype");

        // Without a URL nothing is created and the running flag stays false.
        if (TextUtils.isEmpty(downloadUrl)) {
            QsToast.show("download url is empty");
            L.e(TAG, "download url is empty......");
            return;
        }
        String downloadPath = AppConfig.getDownloadPath();
        // An empty path is treated as missing storage permission.
        if (TextUtils.isEmpty(downloadPath)) {
            QsToast.show("未获取到sd卡读写权限");
            return;
        }
        File dirFile = new File(downloadPath);
        if (!dirFile.exists()) {
            boolean isSuccess = dirFile.mkdirs();
            L.i(TAG, "create dir:" + dirFile.getPath() + ", success:" + isSuccess);
        }
        // The name is the current time in milliseconds, e.g. "12345.apk" for the archive type; any
        // other type gets no extension.
        final File downloadFile = new File(AppConfig.getDownloadPath(), System.currentTimeMillis() + (MIME_TYPE_ARCHIVE.equals(mimeType) ? ".apk" : ""));
        if (downloadFile.exists()) {
            downloadFile.delete();
            L.i(TAG, "delete old file..." + downloadFile.getPath());
        }
        // The notification must exist before the task runs, because the progress updates change
        // remoteViews and re-post it.
        initNotify();
        // OkHttp's execute blocks, so the download runs on the shared executor rather than the
        // main thread.
        DownloadExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override public void run() {
                startDownload(downloadUrl, downloadFile);
            }
        });
        QsToast.show("开始下载");
        isServiceRunning = true;
    }

    /**
     * Runs on the executor thread; every outcome ends in the finally block.
     */
    private void startDownload(String url, File writeFile) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder.build();
        Request request = new Request.Builder().url(url).addHeader("User-Agent", "PacificHttpClient").addHeader("RANGE", "bytes=0-").build();
        Response response = null;
        ResponseBody responseBody = null;
        InputStream is = null;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        try {
            response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                responseBody = response.body();
                if (responseBody != null) {
                    // contentLength is -1 when the server sends no length, which the code handles
                    // separately from zero.
                    final long total = responseBody.contentLength();
                    L.i(TAG, "startDownload....... content length:" + total);

                    if (total == 0) {
                        QsToast.show("文件大小为0");
                        updateNotifyError("文件大小为0");
                    } else {
                        is = responseBody.byteStream();
                        bis = new BufferedInputStream(is);
                        fos = new FileOutputStream(writeFile, false);
                        long readTotal = 0;
                        int updateSize = 0;
                        byte[] buf = new byte[1024 * 10];
                        int len;
                        // refresh the notification roughly every 2% of the file
                        final long rate = total / 50;
                        // read returns -1 at end of stream, which ends the loop.
                        while ((len = bis.read(buf)) > 0) {
                            fos.write(buf, 0, len);
                            readTotal += len;
                            updateSize += len;
                            // The total > 0 check keeps unknown-length downloads from updating
                            // progress.
                            if (total > 0 && updateSize >= rate) {
                                // Multiplies before dividing in long arithmetic, e.g. 500,000 *
                                // 100 / 1,000,000 gives 50.
                                int progress = (int) (readTotal * 100 / total);
                                updateNotifyDownloading(progress);
                                updateSize = 0;
                            }
                            // Completion fires as soon as the byte count equals the declared
                            // length.
                            if (readTotal == total) {
                                updateNotifyComplete(writeFile);
                            }
                        }
                        // With an unknown length, completion is signalled once the stream ends.
                        if (total < 0) {
                            updateNotifyComplete(writeFile);
                        }
                    }
                } else {
                    QsToast.show("文件不存在");
                    updateNotifyError("文件不存在");
                }
            } else {
                QsToast.show("下载失败");
                updateNotifyError("下载失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
            updateNotifyError(e.getMessage());
        } finally {
            if (is != null) StreamUtil.close(is);
            if (bis != null) StreamUtil.close(bis);
            if (fos != null) StreamUtil.close(fos);
            if (response != null) StreamUtil.close(response);
            if (responseBody != null) StreamUtil.close(responseBody);

            isServiceRunning = false;
            stopSelf();
        }
    }

    private void updateNotifyDownloading(int progress) {
        L.i(TAG, "updateNotifyDownloading.......progress:" + progress);
        // The text shows the percentage, e.g. "下载中 50%".
        remoteViews.setTextViewText(R.id.tv_tips, "下载中 " + progress + "%");
        remoteViews.setProgressBar(R.id.pb_progress, 100, progress, false);
        if (notificationManager != null) notificationManager.notify(0, notification);
    }

    /**
     * Keeps the progress bar where it stopped and leaves the notification ongoing.
     */
    private void updateNotifyError(String error) {
        L.e(TAG, "updateNotifyError......." + error);
        remoteViews.setTextViewText(R.id.tv_tips, "下载失败：" + error);
        if (notificationManager != null) notificationManager.notify(0, notification);
    }

    private void updateNotifyComplete(File file) {
        L.i(TAG, "updateNotifyComplete.......");
        // Runs on the download thread, so openFile starts activities from the service context.
        notificationManager.cancel(0);
        openFile(file);
    }

    /**
     * An empty or archive type goes to installation; any other type opens through ACTION_VIEW with
     * a wildcard type so any app may handle it.
     */
    private void openFile(File file) {
        if (TextUtils.isEmpty(mimeType) || MIME_TYPE_ARCHIVE.equals(mimeType)) {
            // Normalised so requestInstallPackage puts the archive type on the install intent.
            mimeType = MIME_TYPE_ARCHIVE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and later this reports whether the app may request package installs
                // from unknown sources.
                boolean permission = getPackageManager().canRequestPackageInstalls();
                L.i(TAG, "openFile...... Height android version, check install permission:" + permission);

                if (permission) {
                    requestInstallPackage(file);
                } else {
                    L.i(TAG, "openFile...... show install tips dialog");
                    // The dialog needs an activity and the UI thread, so the task is posted there;
                    // with no current activity nothing is shown.
                    Activity activity = QsHelper.getScreenHelper().currentActivity();
                    if (activity != null) activity.runOnUiThread(new InstallPermissionTipTask(this, activity, file));
                }
            } else {
                L.i(TAG, "openFile...... low android version");
                requestInstallPackage(file);
            }
        } else {
            try {
                Intent intent = new Intent();
                Uri uri = getUri(intent, file);
                // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "*/*");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the unknown-sources settings and checks the install permission again once an activity resumes.
     */
    final void goRequestPermissionView(final File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        Activity activity = QsHelper.getScreenHelper().currentActivity();
        if (activity == null) return;
        // Only onActivityResumed acts: when the user comes back from settings an activity resumes,
        // and the permission is checked again there.
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override public void onActivityStarted(Activity activity) {
            }

            @Override public void onActivityResumed(Activity activity) {
                L.i(TAG, "ActivityLifecycleCallbacks.......onActivityResumed");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (getPackageManager().canRequestPackageInstalls()) {
                        requestInstallPackage(file);
                    } else {
                        showHandInstallDialog(activity, file);
                    }
                }
                // Unregisters after the first resume, so the check runs once per settings visit.
                QsHelper.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            @Override public void onActivityPaused(Activity activity) {
            }

            @Override public void onActivityStopped(Activity activity) {
            }

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override public void onActivityDestroyed(Activity activity) {
            }
        };
        QsHelper.getApplication().registerActivityLifecycleCallbacks(callbacks);
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // The permission is read again in the resume callback, not from a returned result.
        activity.startActivityForResult(intent, 997);
    }

    /**
     * Fallback when the permission is still off: shows the package path and a button that opens
     * its directory.
     */
    final void showHandInstallDialog(Activity activity, final File file) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("未打开未知来源权限，请手动安装，安装包位置：\n" + file.getPath());
        builder.setPositiveButton("打开目录", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                openFileBrowser(file);
            }
        });
        builder.show();
    }

    /**
     * Views the parent directory with a wildcard type; failures such as no app to handle it are
     * caught and printed.
     */
    private void openFileBrowser(File file) {
        File parent = file.getParentFile();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = getUri(intent, parent);
        intent.setDataAndType(uri, "*/*");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null or missing file; when starting the typed install intent throws, it
     * retries with a wildcard type.
     */
    private void requestInstallPackage(File file) {
        L.i(TAG, "requestInstallPackage...... file path:" + (file == null ? null : file.getPath()));
        if (file != null) {
            try {
                if (file.exists()) {
                    Intent install = new Intent();
                    Uri uri = getUri(install, file);
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    install.setAction(Intent.ACTION_VIEW);
                    install.setDataAndType(uri, mimeType);
                    startActivity(install);//安装程序
                }
            } catch (Exception e) {
                e.printStackTrace();
                Intent install = new Intent();
                Uri uri = getUri(install, file);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setAction(Intent.ACTION_VIEW);
                install.setDataAndType(uri, "*/*");
                startActivity(install);//安装程序
            }
        }
    }

    private Uri getUri(Intent intent, File file) { return FileUtil.getUriWithReadFlag(intent, file); }
}
