/*
 * Runs the RechargeDialog's order generation as a SafeRunnable task; safeRun has no try, so any
 * exception passes out to whatever runs the task.
 */
package app.dialog.listener;

import com.prinerex.common.dialog.RechargeDialog;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class GenerateOrderRunnable extends SafeRunnable {
    public RechargeDialog dialog;

    public GenerateOrderRunnable(RechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void safeRun() throws Exception {
        dialog.generateOrderAsync_QsThread_0();
    }
}
