/*
 * Wraps a BookDownloadUtil so that its getBiHuaPicsInThread_QsThread_4 call can be passed around
 * and run as a SafeRunnable. safeRun only forwards that call.
 */
package app.util;

import com.prinerex.common.utils.BookDownloadUtil;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class BiHuaPicsTask extends SafeRunnable {
    public BookDownloadUtil downloadUtil;

    public BiHuaPicsTask(BookDownloadUtil downloadUtil) {
        this.downloadUtil = downloadUtil;
    }

    @Override
    public void safeRun() throws Exception {
        downloadUtil.getBiHuaPicsInThread_QsThread_4();
    }
}
