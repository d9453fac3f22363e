/*
 * Wraps the old-font activity's updateWordsAfterSourceSelected_QsThread_1 in a SafeRunnable, so
 * the call happens when the runnable is executed rather than at construction.
 */
package app.font.writing.handlers;

import com.prinerex.function.writing.CreateCopybookEditActivityOldFont;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class OldFontUpdateWordsRunnable extends SafeRunnable {
    public CreateCopybookEditActivityOldFont activity;

    public OldFontUpdateWordsRunnable(CreateCopybookEditActivityOldFont activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {

        activity.updateWordsAfterSourceSelected_QsThread_1();
    }
}
