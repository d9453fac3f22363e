package app.util;

import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.utils.BookDownloadUtil;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Tells BookDownloadUtil's failure on the main thread: whether the book's files go, and its info.
 */
public class DownloadFailedRunnable extends SafeRunnable {
    public BookDownloadUtil downloadUtil;
    public boolean isDelete;
    public ModelBookInfo info;

    public DownloadFailedRunnable(BookDownloadUtil downloadUtil, boolean isDelete, ModelBookInfo info) {
        this.downloadUtil = downloadUtil;
        this.isDelete = isDelete;
        this.info = info;
    }

    @Override
    public void safeRun() throws Exception {
        downloadUtil.onDownloadFailed_QsThread_2(isDelete, info);
    }
}
