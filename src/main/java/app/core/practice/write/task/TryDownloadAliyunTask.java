/*
 * Stores a download URL, a local path, a key and a listener when built, then passes them unchanged
 * to tryDownloadAliyunOssPrivateFile_QsThread_1 when the task runs on the thread it was posted to.
 */
package app.core.practice.write.task;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.practice.write.util.OssDownloadUtil;
import com.prinerex.practice.write.util.OssDownloadUtil.OssDownloadUtilListener;

/**
 * Runs OssDownloadUtil.tryDownloadAliyunOssPrivateFile_QsThread_1 on the thread that it was posted to.
 */
public class TryDownloadAliyunTask extends SafeRunnable {
    public OssDownloadUtil host;
    public String downloadUrl;
    public String localPath;
    public String key;
    public OssDownloadUtilListener listener;

    public TryDownloadAliyunTask(OssDownloadUtil host, String downloadUrl, String localPath, String key, OssDownloadUtilListener listener) {
        this.host = host;
        this.downloadUrl = downloadUrl;
        this.localPath = localPath;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void safeRun() throws Exception {
        // The listener is only passed on; whether and when it hears of the result is up to the
        // util method.
        host.tryDownloadAliyunOssPrivateFile_QsThread_1(downloadUrl, localPath, key, listener);
    }
}
