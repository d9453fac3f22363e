/*
 * Defers the activity's initViews_QsThread_0 call until the runnable is executed, passing along
 * the fromCache flag held in this object.
 */
package app.font.writing.handlers;

import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CopybookEditInitViewsRunnable extends SafeRunnable {
    public CreateCopybookEditActivity activity;
    public boolean fromCache;

    public CopybookEditInitViewsRunnable(CreateCopybookEditActivity activity, boolean fromCache) {
        this.activity = activity;
        this.fromCache = fromCache;
    }

    @Override
    public void safeRun() throws Exception {

        // fromCache is read at run time, so a value reassigned to this public field before
        // execution is the one used.
        activity.initViews_QsThread_0(fromCache);
    }
}
