/*
 * A task posted by InscriptionDetailListAdapter.updatePicOnMainThread. When run, it calls
 * refreshItemPic with the downloaded file's path, its id and the position, which finds the
 * on-screen item or falls back to a full rebind.
 */
package app.inscription.adapter;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ItemPicRefreshTask extends SafeRunnable {
    public InscriptionDetailListAdapter adapter;
    public String filePath;
    public String id;
    /**
     * This is an adapter position, not a child index.
     */
    public int position;

    public ItemPicRefreshTask(InscriptionDetailListAdapter adapter, String filePath, String id, int position) {
        this.adapter = adapter;
        this.filePath = filePath;
        this.id = id;
        this.position = position;
    }

    @Override
    public void safeRun() throws Exception {
        adapter.refreshItemPic(filePath, id, position);
    }

}
