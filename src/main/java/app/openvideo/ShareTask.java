/*
 * Holds the four share values and calls the activity's requestShare with them when the task runs.
 * The fields are public, so any change made before the run is what gets shared.
 */
package app.openvideo;

import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Runs the share of the open video detail page on the main thread.
 */
public class ShareTask extends SafeRunnable {
    public OpenVideoDetailWebViewActivity activity;
    /**
     * The order title, content, url, img matches requestShare's parameters; none is checked for
     * null here.
     */
    public String title, content, url, img;

    public ShareTask(OpenVideoDetailWebViewActivity activity, String title, String content, String url, String img) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.url = url;
        this.img = img;
    }

    @Override public void safeRun() throws Exception {
        activity.requestShare(title, content, url, img);
    }
}
