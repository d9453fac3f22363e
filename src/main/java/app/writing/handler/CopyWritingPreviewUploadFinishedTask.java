/*
 * A task that carries an upload response to the preview fragment and, when run, calls
 * uploadCopypicFinished_QsThread_2 with the response it captured at construction.
 */
package app.writing.handler;

import com.prinerex.common.http.model.resp.ModelBookCopyCreateResponse;
import com.prinerex.function.writing.fragment.CopyWritingPreviewFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CopyWritingPreviewUploadFinishedTask extends SafeRunnable {
    public CopyWritingPreviewFragment fragment;
    /**
     * Only the reference is stored, so the fragment sees any later changes to this object, and a
     * null response is forwarded as null.
     */
    public ModelBookCopyCreateResponse response;

    public  CopyWritingPreviewUploadFinishedTask(CopyWritingPreviewFragment fragment, ModelBookCopyCreateResponse response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override public void safeRun() throws Exception {
        fragment.uploadCopypicFinished_QsThread_2(response);
    }
}
