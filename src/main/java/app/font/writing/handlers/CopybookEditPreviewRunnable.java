/*
 * Runnable whose safeRun calls the edit activity's doPreview_QsThread_1 with no arguments; it
 * stores nothing besides the activity it was built with.
 */
package app.font.writing.handlers;

import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CopybookEditPreviewRunnable extends SafeRunnable {
    public CreateCopybookEditActivity activity;

    public CopybookEditPreviewRunnable(CreateCopybookEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {

        activity.doPreview_QsThread_1();
    }
}
