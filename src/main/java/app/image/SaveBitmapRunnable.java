/*
 * Carries a bitmap to a worker thread and hands it to the host listener's saveBitmap, which writes
 * it into the photo folder.
 */
package app.image;

import android.graphics.Bitmap;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class SaveBitmapRunnable extends SafeRunnable {
    public Bitmap bitmap;
    public PreviewClickListener host;

    public SaveBitmapRunnable(PreviewClickListener host, Bitmap bitmap) {
        this.host = host;
        this.bitmap = bitmap;
    }

    @Override
    public void safeRun() throws Exception {
        host.saveBitmap(bitmap);
    }
}
