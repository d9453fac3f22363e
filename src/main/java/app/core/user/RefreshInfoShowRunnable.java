/*
 * Stores a tab key index and a count when built, then passes both to updateTabTitle_QsThread_1
 * when the task runs.
 */
package app.core.user;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.user.UserHomeActivity;

/** Runs UserHomeActivity.updateTabTitle on the thread it is posted to. */
public class RefreshInfoShowRunnable extends SafeRunnable {
    public UserHomeActivity activity;
    public int keyIndex;
    public int count;

    public RefreshInfoShowRunnable(UserHomeActivity activity, int keyIndex, int count) {
        this.activity = activity;
        this.keyIndex = keyIndex;
        this.count = count;
    }

    @Override
    public void safeRun() throws Exception {
        // Both values were fixed when the task was built, not when it runs.
        activity.updateTabTitle_QsThread_1(keyIndex, count);
    }
}
