/*
 * Holds a WelcomeActivity and, when run, calls its showLoginView_QsThread_0 with no arguments; it
 * carries no other state.
 */
package app.legacy.flow;

import com.prinerex.old.WelcomeActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ShowLoginViewTask extends SafeRunnable {
    public WelcomeActivity activity;

    public ShowLoginViewTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.showLoginView_QsThread_0( );
    }
}
