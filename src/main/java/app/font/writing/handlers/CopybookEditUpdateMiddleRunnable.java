/*
 * Wraps the edit activity's updateMiddle_QsThread_4 in a SafeRunnable, so the call happens when
 * the runnable is executed rather than at construction.
 */
package app.font.writing.handlers;

import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CopybookEditUpdateMiddleRunnable extends SafeRunnable {
    public CreateCopybookEditActivity activity;

    public CopybookEditUpdateMiddleRunnable(CreateCopybookEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {

        activity.updateMiddle_QsThread_4();
    }
}
