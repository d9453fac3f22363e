/*
 * Wraps a dialog callback as a SafeRunnable: the finish listener and on-line flag are stored at
 * construction, and safeRun hands both unchanged to the dialog's
 * onCheckInkPointFinished_QsThread_0.
 */
package ui.inkadd.dialog;

import com.prinerex.common.widget.inkPointAdd.InkPointAddDialog;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CheckInkPointOnLineTask extends SafeRunnable {
    public InkPointAddDialog.OnCheckInkPointOnLineFinshed onFinished;
    public boolean onLine;
    public InkPointAddDialog dialog;

    public CheckInkPointOnLineTask(InkPointAddDialog dialog, InkPointAddDialog
            .OnCheckInkPointOnLineFinshed onFinished, boolean onLine) {
        this.dialog = dialog;
        this.onFinished = onFinished;
        this.onLine = onLine;
    }

    @Override
    public void safeRun() throws Exception {
        dialog.onCheckInkPointFinished_QsThread_0(onFinished, onLine);
    }
}
