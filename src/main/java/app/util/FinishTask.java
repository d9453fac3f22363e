/*
 * Holds a BookDownloadUtil and a success flag, and in safeRun passes the flag to
 * onFinish_QsThread_5. Both fields are public, so safeRun uses whatever values they hold when it
 * runs.
 */
package app.util;

import com.prinerex.common.utils.BookDownloadUtil;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class FinishTask extends SafeRunnable {
    public BookDownloadUtil downloadUtil;
    public boolean success;

    public FinishTask(BookDownloadUtil downloadUtil, boolean success) {
        this.downloadUtil = downloadUtil;
        this.success = success;
    }

    @Override
    public void safeRun() throws Exception {
        downloadUtil.onFinish_QsThread_5(success);
    }
}
