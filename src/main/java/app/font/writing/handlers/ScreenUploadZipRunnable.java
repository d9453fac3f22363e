/*
 * Wraps the screen upload activity's doZipBefore_QsThread_0 in a SafeRunnable, so the call runs
 * when the runnable is executed.
 */
package app.font.writing.handlers;

import com.prinerex.function.writing.FontUploadActivityScreen;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ScreenUploadZipRunnable extends SafeRunnable {
    public FontUploadActivityScreen activity;

    public ScreenUploadZipRunnable(FontUploadActivityScreen activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.doZipBefore_QsThread_0();
    }
}
