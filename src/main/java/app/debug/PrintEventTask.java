/*
 * Task that holds a file and, in safeRun, passes it to
 * OfflineSetParamsFragment.printlnEvent_QsThread_0.
 */
package app.debug;

import com.prinerex.common.debug.OfflineSetParamsFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import java.io.File;

public class PrintEventTask extends SafeRunnable {
    public File file;

    public PrintEventTask(File file) {
        this.file = file;
    }

    @Override
    public void safeRun() throws Exception {
        OfflineSetParamsFragment.printlnEvent_QsThread_0(file);
    }
}
