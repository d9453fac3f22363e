package app.util;

import com.prinerex.common.utils.BookDownloadUtil;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Runs BookDownloadUtil's step for the challenge task's request and download on the thread it was posted to.
 */
public class DownloadChallengeRunnable extends SafeRunnable {
    public BookDownloadUtil downloadUtil;

    public DownloadChallengeRunnable(BookDownloadUtil downloadUtil) {
        this.downloadUtil = downloadUtil;
    }

    @Override
    public void safeRun() throws Exception {
        downloadUtil.downloadChallengeTask_QsThread_0();
    }
}
