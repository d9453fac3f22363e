/*
 * Captures a helper and an event listener at construction; when safeRun is invoked it passes the
 * listener to helper.useInkPoint and does nothing else.
 */
package app.util;

import com.prinerex.common.utils.InkPointHelper;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class InkPointEventAddTask extends SafeRunnable {
    public InkPointHelper helper;
    public InkPointHelper.InkPointEventListener eventListener;

    public InkPointEventAddTask(InkPointHelper helper, InkPointHelper.InkPointEventListener eventListener) {
        this.helper = helper;
        this.eventListener = eventListener;
    }

    @Override
    public void safeRun() throws Exception {
        helper.useInkPoint(eventListener);
    }
}
