/*
 * Worker-thread task that passes a URL to the host listener's saveNetworkImage, which copies that
 * URL's stored image into the photo folder.
 */
package app.image;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class SaveNetworkRunnable extends SafeRunnable {
    public PreviewClickListener host;
    public String url;

    public SaveNetworkRunnable(PreviewClickListener host, String url) {
        this.host = host;
        this.url = url;
    }

    @Override
    public void safeRun() throws Exception {
        host.saveNetworkImage(url);
    }
}
