/*
 * Wraps a FontBookUpdateUtil.uploadCharacterPic_QsThread_0 call in a SafeRunnable. It holds the
 * character id, page id, image size, file path and the listener to be notified, so the upload can
 * run later as a queued task.
 */
package practice.upload;

import com.prinerex.practice.write.util.FontBookUpdateUtil;
import com.prinerex.practice.write.util.FontBookUpdateUtil.FontBookUploadOssListener;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UploadCharacterPicTask extends SafeRunnable {
    public FontBookUpdateUtil util;
    public String charId;
    public String pageId;
    public int width;
    public int height;
    public String path;
    public FontBookUpdateUtil.FontBookUploadOssListener listener;

    public UploadCharacterPicTask(FontBookUpdateUtil util, String charId, String pageId, int width, int height, String path, FontBookUpdateUtil.FontBookUploadOssListener listener) {
        this.util = util;
        this.charId = charId;
        this.pageId = pageId;
        this.width = width;
        this.height = height;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void safeRun() throws Exception {
        // Arguments go through in constructor order; the listener object is held by reference.
        util.uploadCharacterPic_QsThread_0(charId, pageId, width, height, path, listener);
    }
}
