// Stand-in for the QsBase framework (no registry serves it): a Runnable whose failure is logged
// instead of killing the thread it runs on.
package com.garletix.qsbase.plugin.threadpoll;

import com.garletix.qsbase.common.log.L;

public abstract class SafeRunnable implements Runnable {

    @Override public final void run() {
        try {
            safeRun();
        } catch (Throwable t) {
            L.e(getClass().getSimpleName(), t);
        }
    }

    public abstract void safeRun() throws Exception;
}
