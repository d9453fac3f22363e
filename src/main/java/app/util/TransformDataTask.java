/*
 * Wraps a BookDownloadUtil so that its getTransformDataInThread_QsThread_3 call can be passed
 * around and run as a SafeRunnable; safeRun only forwards the call.
 */
package app.util;

import com.prinerex.common.utils.BookDownloadUtil;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class TransformDataTask extends SafeRunnable {
    public BookDownloadUtil downloadUtil;

    public TransformDataTask(BookDownloadUtil downloadUtil) {
        this.downloadUtil = downloadUtil;
    }

    @Override
    public void safeRun() throws Exception {
        downloadUtil.getTransformDataInThread_QsThread_3();
    }
}
