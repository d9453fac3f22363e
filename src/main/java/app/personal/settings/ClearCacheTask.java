/*
 * A SafeRunnable that, when run, calls the settings activity's cleanCache_QsThread_0 on whichever
 * thread executes the task.
 */
package app.personal.settings;

import com.prinerex.function.settings.SettingsActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ClearCacheTask extends SafeRunnable {
    public SettingsActivity activity;

    public ClearCacheTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.cleanCache_QsThread_0();
    }
}
