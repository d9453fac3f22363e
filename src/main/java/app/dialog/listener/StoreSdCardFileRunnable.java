package app.dialog.listener;

import com.prinerex.common.dialog.PhotoPreviewDialog;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import java.io.File;

/**
 * Carries a File to PhotoPreviewDialog.storeSdCardFileToFile as a SafeRunnable task; the file is
 * passed on as given, with no existence check in this class.
 */
public class StoreSdCardFileRunnable extends SafeRunnable {
    public PhotoPreviewDialog dialog;
    public File file;

    public StoreSdCardFileRunnable(PhotoPreviewDialog dialog, File file) {
        this.dialog = dialog;
        this.file = file;
    }

    @Override public void safeRun() throws Exception {
        dialog.storeSdCardFileToFile(file);
    }
}
