/*
 * Stores a download URL, a local save path, a key and a listener when built, then passes all four
 * to the util's downloadFile_QsThread_0 when the task runs on the thread it was posted to.
 */
package app.core.practice.write.task;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.practice.write.util.OssDownloadUtil;
import com.prinerex.practice.write.util.OssDownloadUtil.OssDownloadUtilListener;

/**
 * Runs OssDownloadUtil.downloadFile_QsThread_0 on the thread that it was posted to.
 */
public class DownloadFileTask extends SafeRunnable {
    public OssDownloadUtil host;
    public String downloadUrl;
    public String saveLocalPath;
    public String key;
    public OssDownloadUtilListener listener;

    public DownloadFileTask(OssDownloadUtil host, String downloadUrl, String saveLocalPath, String key, OssDownloadUtilListener listener) {
        this.host = host;
        this.downloadUrl = downloadUrl;
        this.saveLocalPath = saveLocalPath;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void safeRun() throws Exception {
        // This task never calls the listener itself; any report of the download's outcome comes
        // from downloadFile_QsThread_0.
        host.downloadFile_QsThread_0(downloadUrl, saveLocalPath, key, listener);
    }
}
