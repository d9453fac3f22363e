/*
 * A task that holds a message string and, when run, hands it to the preview fragment's
 * uploadCopypicError_QsThread_1.
 */
package app.writing.handler;

import com.prinerex.function.writing.fragment.CopyWritingPreviewFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CopyWritingPreviewUploadErrorTask extends SafeRunnable {
    public CopyWritingPreviewFragment fragment;
    /**
     * The message is forwarded as it is, so a null message reaches the fragment as null.
     */
    public String message;

    public  CopyWritingPreviewUploadErrorTask(CopyWritingPreviewFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override public void safeRun() throws Exception {
        fragment.uploadCopypicError_QsThread_1(message);
    }
}
