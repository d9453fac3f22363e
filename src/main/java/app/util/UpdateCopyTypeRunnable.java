package app.util;

import com.prinerex.common.utils.BookDownloadUtil;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Runs BookDownloadUtil's step for the copy type shown in the progress dialog on the thread it was posted to.
 */
public class UpdateCopyTypeRunnable extends SafeRunnable {
    public BookDownloadUtil downloadUtil;

    public UpdateCopyTypeRunnable(BookDownloadUtil downloadUtil) {
        this.downloadUtil = downloadUtil;
    }

    @Override
    public void safeRun() throws Exception {
        downloadUtil.updateCopyTypeShow_QsThread_1();
    }
}
