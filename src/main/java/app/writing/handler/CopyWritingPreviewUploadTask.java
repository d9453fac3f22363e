/*
 * A task with no parameters that, when run, calls the preview fragment's
 * uploadCopyPicLogined_QsThread_0; the fragment reference is its only state.
 */
package app.writing.handler;

import com.prinerex.function.writing.fragment.CopyWritingPreviewFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CopyWritingPreviewUploadTask extends SafeRunnable {
    public CopyWritingPreviewFragment fragment;

    public  CopyWritingPreviewUploadTask(CopyWritingPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void safeRun() throws Exception {
        fragment.uploadCopyPicLogined_QsThread_0();
    }
}
