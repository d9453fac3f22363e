package app.dialog.listener;

import com.prinerex.common.dialog.PhotoPreviewDialog;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Holds a URL string and hands it to the dialog's storeNetworkFileToFile when the task runs; both
 * fields are read at run time, not at construction.
 */
public class StoreNetworkFileRunnable extends SafeRunnable {
    public PhotoPreviewDialog dialog;
    public String url;

    public StoreNetworkFileRunnable(PhotoPreviewDialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    @Override public void safeRun() throws Exception {
        dialog.storeNetworkFileToFile(url);
    }
}
