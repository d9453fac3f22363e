package app.dialog.listener;

import android.graphics.Bitmap;

import com.prinerex.common.dialog.PhotoPreviewDialog;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Captures a bitmap and a PhotoPreviewDialog, so that storeBitmapToFile can run as a SafeRunnable
 * task; this task keeps the bitmap referenced for as long as the task itself is held.
 */
public class StoreBitmapRunnable extends SafeRunnable {
    public PhotoPreviewDialog dialog;
    public Bitmap bitmap;

    public StoreBitmapRunnable(PhotoPreviewDialog dialog, Bitmap bitmap) {
        this.dialog = dialog;
        this.bitmap = bitmap;
    }

    @Override public void safeRun() throws Exception {
        dialog.storeBitmapToFile(bitmap);
    }
}
