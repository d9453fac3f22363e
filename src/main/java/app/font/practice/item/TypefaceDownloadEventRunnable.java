/*
 * Task that calls uploadDownloadEvent on its TypefaceListItem; uploadDownloadEventAsync queues it
 * on the HTTP thread pool, so the network call runs off the click thread.
 */
package app.font.practice.item;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * 在HTTP线程中上传字体下载事件
 *
 */

public class TypefaceDownloadEventRunnable extends SafeRunnable {
    public TypefaceListItem item;

    public TypefaceDownloadEventRunnable(TypefaceListItem item) {
        this.item = item;
    }

    @Override
    public void safeRun() throws Exception {
        item.uploadDownloadEvent();
    }
}
