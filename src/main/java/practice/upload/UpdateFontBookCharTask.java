/*
 * Captures six arguments at construction and passes them, in constructor order, to
 * updateFontBookChar_QsThread_4 when run. The fields are public and read only inside safeRun, so
 * later changes to them take effect.
 */
package practice.upload;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.practice.write.util.FontBookUpdateUtil;
import com.prinerex.practice.write.util.FontBookUpdateUtil.FontBookUploadOssListener;

/**
 * Runs FontBookUpdateUtil.updateFontBookChar_QsThread_4 on the thread that it was posted to.
 */
public class UpdateFontBookCharTask extends SafeRunnable {
    public FontBookUpdateUtil host;
    public String bookId;
    public String bookName;
    public int pageIndex;
    public int lineIndex;
    public boolean isNew;
    /**
     * Handed to the util unchanged; this task never calls it itself.
     */
    public FontBookUploadOssListener listener;

    public UpdateFontBookCharTask(FontBookUpdateUtil host, String bookId, String bookName, int pageIndex, int lineIndex, boolean isNew, FontBookUploadOssListener listener) {
        this.host = host;
        this.bookId = bookId;
        this.bookName = bookName;
        this.pageIndex = pageIndex;
        this.lineIndex = lineIndex;
        this.isNew = isNew;
        this.listener = listener;
    }

    @Override
    public void safeRun() throws Exception {
        host.updateFontBookChar_QsThread_4(bookId, bookName, pageIndex, lineIndex, isNew, listener);
    }
}
