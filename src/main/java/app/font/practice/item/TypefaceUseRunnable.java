/*
 * Task holding a TypefaceListItem and the typeface id chosen at click time; useTypefaceAsync
 * queues it on a work thread, where it calls useTypeface.
 */
package app.font.practice.item;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * 在工作线程中切换使用的字体
 *
 */

public class TypefaceUseRunnable extends SafeRunnable {
    public TypefaceListItem item;
    public String           typefaceId;

    public TypefaceUseRunnable(TypefaceListItem item, String typefaceId) {
        this.item = item;
        this.typefaceId = typefaceId;
    }

    @Override
    public void safeRun() throws Exception {
        item.useTypeface(typefaceId);
    }
}
