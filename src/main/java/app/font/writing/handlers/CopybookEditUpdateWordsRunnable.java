/*
 * Wraps the edit activity's updateWordsAfterSourceSelected_QsThread_5 in a SafeRunnable, so the
 * call happens when the runnable is executed rather than at construction.
 */
package app.font.writing.handlers;

import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CopybookEditUpdateWordsRunnable extends SafeRunnable {
    public CreateCopybookEditActivity activity;

    public CopybookEditUpdateWordsRunnable(CreateCopybookEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {

        activity.updateWordsAfterSourceSelected_QsThread_5();
    }
}
