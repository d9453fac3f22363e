/*
 * Wraps a single image load as a SafeRunnable so it can be queued as a task. When run, it asks the
 * adapter item to load the file at path into the given view.
 */
package app.font.practice.header;

import android.widget.ImageView;

import com.prinerex.practice.write.adapter.ReviewDetailAdapterItem;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class LoadImageTask extends SafeRunnable {
    public ImageView              imageView;
    public String                 path;
    public ReviewDetailAdapterItem item;

    public LoadImageTask(ReviewDetailAdapterItem item, ImageView imageView, String path) {
        this.item = item;
        this.imageView = imageView;
        this.path = path;
    }


    @Override
    public void safeRun() throws Exception {
        item.loadImageFile(imageView, path);
    }
}
