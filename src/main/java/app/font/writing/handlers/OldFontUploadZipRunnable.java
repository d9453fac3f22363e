/*
 * Wraps the old-font upload activity's doZipBefore_QsThread_0 in a SafeRunnable, so the call runs
 * when the runnable is executed.
 */
package app.font.writing.handlers;

import com.prinerex.function.writing.FontUploadActivityOldFont;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class OldFontUploadZipRunnable extends SafeRunnable {
    public FontUploadActivityOldFont activity;

    public OldFontUploadZipRunnable(FontUploadActivityOldFont activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.doZipBefore_QsThread_0();
    }
}
