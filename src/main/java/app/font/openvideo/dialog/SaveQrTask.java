package app.font.openvideo.dialog;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.openvideo.dialog.CustomerServiceDialog;

/**
 * Looks up the cached QR picture of the customer service dialog on a work thread.
 */
public class SaveQrTask extends SafeRunnable {
    public CustomerServiceDialog dialog;

    public SaveQrTask(CustomerServiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void safeRun() throws Exception {
        dialog.saveQr_QsThread_0();
    }
}
