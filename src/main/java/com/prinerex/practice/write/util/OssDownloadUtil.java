/*
 * Downloads a remote file to a local path over plain HTTP, falling back to the OSS client when
 * that attempt throws. downloadFile and the private fallback only pass tasks to
 * QsThreadPollHelper.runOnHttpThread. The methods with _QsThread_ suffixes hold the actual work.
 * Results reach the caller's listener with the caller's key, or become a PracticeStateEvent when
 * no listener is given. One instance is shared through getInstance.
 */
package com.prinerex.practice.write.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.prinerex.common.utils.OSSHelper;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.PracticeStateEvent;
import app.core.practice.write.task.DownloadFileTask;
import app.core.practice.write.task.TryDownloadAliyunTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OssDownloadUtil extends QsModel {

    private static OssDownloadUtil mInstance;
    private OssDownloadUtilListener mListener;

    private OssDownloadUtil() {
    }

    /**
     * Created lazily on first call and then reused, so every caller shares one instance.
     */
    public static OssDownloadUtil getInstance() {
        if (mInstance == null) {
            mInstance = new OssDownloadUtil();
        }
        return mInstance;
    }

    public void downloadFile_QsThread_0(String downloadUrl, String saveLocalPath, String key, OssDownloadUtilListener listener) {
        mListener = listener;

        // An empty or null URL fails at once, with no network call.
        if (TextUtils.isEmpty(downloadUrl)) {
            if (listener != null) {
                listener.downloadFinished(false, key);
            } else {
                QsHelper.eventPost(new PracticeStateEvent(false, key, downloadUrl, saveLocalPath));
            }
        } else {
            try {
                Log.e("test", "downloadUrl:" + downloadUrl);
                String url = downloadUrl;
                // Only this request's URL gets the timestamp, e.g. x.png becomes x.png?<current
                // millis>. The fallback and the event still carry the original downloadUrl.
                if (downloadUrl.endsWith("png") || downloadUrl.endsWith("jpg")) {//如果是图片 我们加一个时间戳
                    url = downloadUrl + "?" + System.currentTimeMillis();
                }
                /* Open a connection to that URL. */
                URL downloadFileUrl = new URL(url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) downloadFileUrl.openConnection();
                try {
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    // HttpURLConnection throws here for error status codes, which sends control to
                    // the fallback in the catch below.
                    InputStream is = httpURLConnection.getInputStream();
                    try {
                        // Parent folders are created first. An existing file is overwritten,
                        // because FileOutputStream truncates it.
                        File file = new File(saveLocalPath).getParentFile();
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        new File(saveLocalPath).createNewFile();
                        FileOutputStream fos = new FileOutputStream(saveLocalPath);
                        try {
                            // Copies in 1024-byte chunks until read returns -1 at the end of the
                            // stream.
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                        } finally {
                            fos.close();
                        }
                    } finally {
                        is.close();
                    }
                } finally {
                    httpURLConnection.disconnect();
                }
                // Reported only after the stream and connection are closed. An exception thrown by
                // the listener here also lands in the catch and triggers the fallback.
                if (listener != null) {
                    listener.downloadFinished(true, key);
                } else {
                    QsHelper.eventPost(new PracticeStateEvent(true, key, downloadUrl, saveLocalPath));
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                try {
                    // The fallback uses the untimestamped URL. Only a failure to hand it off is
                    // reported here; its later outcome goes through the OssDownloadCallback built
                    // in tryDownloadAliyunOssPrivateFile_QsThread_1.
                    tryDownloadAliyunOssPrivateFile(downloadUrl, saveLocalPath, key, listener);
                } catch (Throwable throwable1) {
                    throwable1.printStackTrace();
                    if (listener != null) {
                        listener.downloadFinished(false, key);
                    } else {
                        QsHelper.eventPost(new PracticeStateEvent(false, key, downloadUrl, saveLocalPath));
                    }
                }
            }
        }

    }

    public void tryDownloadAliyunOssPrivateFile_QsThread_1(String downloadUrl, String localPath, final String key, final OssDownloadUtilListener listener) {
        // The object key is the URL path without its leading slash or any query, e.g. a path of
        // /books/12/zt.zip gives books/12/zt.zip.
        OSSHelper.downloadFile(Uri.parse(downloadUrl).getPath().substring(1), localPath, new OssDownloadCallback(this, listener, key, downloadUrl, localPath));
    }

    @ThreadPoint(ThreadType.HTTP)
    private void tryDownloadAliyunOssPrivateFile(String downloadUrl, String localPath, final String key, final OssDownloadUtilListener listener) {
        QsThreadPollHelper.runOnHttpThread(new TryDownloadAliyunTask(this, downloadUrl, localPath, key, listener));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void downloadFile(final String downloadUrl, final String saveLocalPath, final String key, final OssDownloadUtilListener ossDownloadUtilListener) {
        // Returns after handing the arguments unchanged to a DownloadFileTask through
        // runOnHttpThread. Results arrive later through the listener or the event.
        QsThreadPollHelper.runOnHttpThread(new DownloadFileTask(this, downloadUrl, saveLocalPath, key, ossDownloadUtilListener));
    }

    public interface OssDownloadUtilListener {
        /**
         * key is echoed back from the request so a listener can skip results meant for another
         * download, as syncFontBookData does.
         */
        void downloadFinished(boolean success, String key);
    }

}
