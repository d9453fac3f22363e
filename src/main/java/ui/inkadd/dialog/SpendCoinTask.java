/*
 * Holds only the dialog, and safeRun calls its spendCoin_QsThread_1 with no arguments.
 */
package ui.inkadd.dialog;

import com.prinerex.common.widget.inkPointAdd.InkPointAddDialog;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class SpendCoinTask extends SafeRunnable {
    public InkPointAddDialog dialog;

    public SpendCoinTask(InkPointAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void safeRun() throws Exception {
        dialog.spendCoin_QsThread_1();
    }
}
