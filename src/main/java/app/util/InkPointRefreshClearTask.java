/*
 * Captures a helper and a refresh listener at construction; when safeRun is invoked it passes the
 * listener to helper.addOneFreeInkPoint and does nothing else.
 */
package app.util;

import com.prinerex.common.utils.InkPointHelper;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class InkPointRefreshClearTask extends SafeRunnable {
    public InkPointHelper helper;
    public InkPointHelper.InkPointRefreshListener listener;

    public InkPointRefreshClearTask(InkPointHelper helper, InkPointHelper.InkPointRefreshListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void safeRun() throws Exception {
        helper.addOneFreeInkPoint(listener);
    }
}
