/*
 * Defers a call to the connect-server activity's saveQr_QsThread_0 into a SafeRunnable that takes
 * no arguments beyond the activity stored at construction.
 */
package app.openclass;

import com.prinerex.openclass.OpenClassConnectServerActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class SaveQrTask extends SafeRunnable {
    public OpenClassConnectServerActivity activity;

    public SaveQrTask(OpenClassConnectServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.saveQr_QsThread_0();
    }
}
