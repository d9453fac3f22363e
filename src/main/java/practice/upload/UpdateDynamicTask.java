/*
 * Captures the book id, page index, upload URL and score at construction. safeRun passes them
 * unchanged, in that order, to updateFontBookDynamic_QsThread_5. The fields are public and read at
 * run time.
 */
package practice.upload;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.practice.write.util.FontBookUpdateUtil;

/**
 * Runs FontBookUpdateUtil.updateFontBookDynamic_QsThread_5 on the thread that it was posted to.
 */
public class UpdateDynamicTask extends SafeRunnable {
    public FontBookUpdateUtil host;
    public String bookId;
    public int pageIndex;
    public String uploadUrl;
    /**
     * Kept and passed as a String, with no parsing here.
     */
    public String score;

    public UpdateDynamicTask(FontBookUpdateUtil host, String bookId, int pageIndex, String uploadUrl, String score) {
        this.host = host;
        this.bookId = bookId;
        this.pageIndex = pageIndex;
        this.uploadUrl = uploadUrl;
        this.score = score;
    }

    @Override
    public void safeRun() throws Exception {
        host.updateFontBookDynamic_QsThread_5(bookId, pageIndex, uploadUrl, score);
    }
}
