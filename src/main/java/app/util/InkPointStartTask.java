/*
 * Holds a helper and, when safeRun is invoked, calls helper.refreshInkPoint and does nothing else.
 */
package app.util;

import com.prinerex.common.utils.InkPointHelper;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class InkPointStartTask extends SafeRunnable {
    public InkPointHelper helper;

    public InkPointStartTask(InkPointHelper helper) {
        this.helper = helper;
    }

    @Override
    public void safeRun() throws Exception {
        helper.refreshInkPoint();
    }
}
