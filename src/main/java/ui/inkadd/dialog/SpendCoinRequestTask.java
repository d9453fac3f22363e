/*
 * Captures the coin amount, request time and request type at construction; safeRun passes them
 * unchanged to the dialog's spendCoinRequest_QsThread_2.
 */
package ui.inkadd.dialog;

import com.prinerex.common.widget.inkPointAdd.InkPointAddDialog;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class SpendCoinRequestTask extends SafeRunnable {
    public int coinAmount;
    public long requestTime;
    public int requestType;
    public InkPointAddDialog dialog;

    public SpendCoinRequestTask(InkPointAddDialog dialog, int coinAmount, long requestTime, int requestType) {
        this.dialog = dialog;
        this.coinAmount = coinAmount;
        this.requestTime = requestTime;
        this.requestType = requestType;
    }

    @Override
    public void safeRun() throws Exception {
        dialog.spendCoinRequest_QsThread_2(coinAmount, requestTime, requestType);
    }
}
