/*
 * A work-thread task built by InscriptionDetailListAdapter.loadPicOnWorkThread. It holds a file
 * path, the target ImageView, the expected download id and the position. When run, it calls
 * setItemBitmap, which decodes the file and shows it only if the view's tag still equals the id.
 */
package app.inscription.adapter;

import android.widget.ImageView;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ItemPicLoadTask extends SafeRunnable {
    public InscriptionDetailListAdapter adapter;
    public String filePath;
    public ImageView imageView;
    /**
     * The id is compared with the ImageView's tag to detect recycling.
     */
    public String id;
    public int position;

    public ItemPicLoadTask(InscriptionDetailListAdapter adapter, String filePath, ImageView imageView, String id, int position) {
        this.adapter = adapter;
        this.filePath = filePath;
        this.imageView = imageView;
        this.id = id;
        this.position = position;
    }

    @Override
    public void safeRun() throws Exception {
        adapter.setItemBitmap(filePath, imageView, id, position);
    }

}
