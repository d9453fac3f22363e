/*
 * Holds a helper and, when safeRun is invoked, calls helper.notifyInkPointError and does nothing
 * else.
 */
package app.util;

import com.prinerex.common.utils.InkPointHelper;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class InkPointStopTask extends SafeRunnable {
    public InkPointHelper helper;

    public InkPointStopTask(InkPointHelper helper) {
        this.helper = helper;
    }

    @Override
    public void safeRun() throws Exception {
        helper.notifyInkPointError();
    }
}
