/*
 * Captures a helper and a refresh listener at construction; when safeRun is invoked it passes the
 * listener to helper.loadInkPointSync and does nothing else.
 */
package app.util;

import com.prinerex.common.utils.InkPointHelper;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class InkPointRefreshAddTask extends SafeRunnable {
    public InkPointHelper helper;
    public InkPointHelper.InkPointRefreshListener listener;

    public InkPointRefreshAddTask(InkPointHelper helper, InkPointHelper.InkPointRefreshListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void safeRun() throws Exception {
        helper.loadInkPointSync(listener);
    }
}
