/*
 * Wraps a FontBookUpdateUtil.uploadPagePicFile_QsThread_2 call in a SafeRunnable. It holds the
 * character and page ids, the index, name, path and listener until the task runs, so the upload
 * can be queued.
 */
package practice.upload;

import com.prinerex.practice.write.util.FontBookUpdateUtil;
import com.prinerex.practice.write.util.FontBookUpdateUtil.FontBookUploadOssListener;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UploadPagePicTask extends SafeRunnable {
    public FontBookUpdateUtil util;

    public String charId;
    public String pageId;
    public int index;
    public String name;
    public String path;
    public FontBookUpdateUtil.FontBookUploadOssListener listener;

    public UploadPagePicTask(FontBookUpdateUtil util, String charId,String pageId, int index, String name, String path, FontBookUpdateUtil.FontBookUploadOssListener listener) {
        this.util = util;
        this.charId = charId;
        this.pageId = pageId;
        this.index = index;
        this.name = name;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void safeRun() throws Exception {
        // Passes the values through unchanged in constructor order.
        util.uploadPagePicFile_QsThread_2(charId,pageId, index, name, path, listener);
    }
}
