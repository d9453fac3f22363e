/*
 * Captures the success flag, coin count, request time and request type at construction; safeRun
 * hands all four unchanged to the dialog's onSpendCoinResult_QsThread_3.
 */
package ui.inkadd.dialog;

import com.prinerex.common.widget.inkPointAdd.InkPointAddDialog;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class SpendCoinResultTask extends SafeRunnable {
    public boolean success;
    public int coinCount;
    public long requestTime;
    public int requestType;
    public InkPointAddDialog dialog;

    public SpendCoinResultTask(InkPointAddDialog dialog, boolean success, int coinCount, long requestTime, int requestType) {
        this.dialog = dialog;
        this.success = success;
        this.coinCount = coinCount;
        this.requestTime = requestTime;
        this.requestType = requestType;
    }

    @Override
    public void safeRun() throws Exception {
        dialog.onSpendCoinResult_QsThread_3(success, coinCount, requestTime, requestType);
    }
}
