package app.font.openvideo.dialog;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.openvideo.dialog.CustomerServiceDialog;

/**
 * Saves the QR picture of the customer service dialog and opens WeChat, on the main thread.
 */
public class SavePicTask extends SafeRunnable {
    public CustomerServiceDialog dialog;
    public String path;

    public SavePicTask(CustomerServiceDialog dialog, String path) {
        this.dialog = dialog;
        this.path = path;
    }

    @Override public void safeRun() throws Exception {
        dialog.savePic_QsThread_1(path);
    }
}
