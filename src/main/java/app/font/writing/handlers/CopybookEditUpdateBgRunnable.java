/*
 * Wraps the edit activity's updateBgFiles_QsThread_3 in a SafeRunnable, so the call happens when
 * the runnable is executed rather than at construction.
 */
package app.font.writing.handlers;

import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CopybookEditUpdateBgRunnable extends SafeRunnable {
    public CreateCopybookEditActivity activity;

    public CopybookEditUpdateBgRunnable(CreateCopybookEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {

        activity.updateBgFiles_QsThread_3();
    }
}
