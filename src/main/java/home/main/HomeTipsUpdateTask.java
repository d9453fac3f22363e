/*
 * Wraps HomeActivity.updateTips_QsThread_0 as a SafeRunnable; safeRun makes that single call.
 */
package home.main;

import com.prinerex.home.HomeActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class HomeTipsUpdateTask extends SafeRunnable {
    public HomeActivity activity;

    public HomeTipsUpdateTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override public void safeRun() throws Exception {
        activity.updateTips_QsThread_0();
    }
}
