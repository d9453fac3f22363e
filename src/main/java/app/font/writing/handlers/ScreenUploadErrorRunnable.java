/*
 * Carries an error message to the screen upload activity: safeRun passes the stored string to
 * afterUploadError_QsThread_1 when the runnable is executed.
 */
package app.font.writing.handlers;

import com.prinerex.function.writing.FontUploadActivityScreen;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ScreenUploadErrorRunnable extends SafeRunnable {
    public FontUploadActivityScreen activity;
    public String message;

    public ScreenUploadErrorRunnable(FontUploadActivityScreen activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void safeRun() throws Exception {
        activity.afterUploadError_QsThread_1(message);
    }
}
