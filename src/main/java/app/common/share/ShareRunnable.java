/*
 * A plain Runnable with no try block, so any exception from the share method leaves run and
 * reaches the thread that runs it. All seven values are final and fixed at construction, and run
 * passes the share details and the listener, in order, to PlatformLogic's share method.
 */
package app.common.share;

import com.prinerex.openplatform.PlatformLogic;

/**
 * The share to Sina Weibo that {@code PlatformLogic.shareToSina} runs on a work thread.
 */
public class ShareRunnable implements Runnable {
    private final PlatformLogic logic;
    private final String title;
    private final String name;
    private final String targetUrl;
    private final String imgUrl;
    private final boolean localImg;
    /**
     * May be null; nothing here checks it before passing it on.
     */
    private final ShareListener listener;

    public ShareRunnable(PlatformLogic logic, String title, String name, String targetUrl, String imgUrl, boolean localImg, ShareListener listener) {
        this.logic = logic;
        this.title = title;
        this.name = name;
        this.targetUrl = targetUrl;
        this.imgUrl = imgUrl;
        this.localImg = localImg;
        this.listener = listener;
    }

    @Override
    public void run() {
        logic.shareToSina_QsThread_0(title, name, targetUrl, imgUrl, localImg, listener);
    }
}
