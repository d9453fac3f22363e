/*
 * Passes the error message captured at construction to MomentEditFragment.onUploadError_QsThread_1
 * when run. The field is public, so a later reassignment changes what is sent.
 */
package moment.edit.fragment;

import com.prinerex.moment.edit.fragment.MomentEditFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UploadErrorTask extends SafeRunnable {
    public MomentEditFragment fragment;
    public String message;

    public UploadErrorTask(MomentEditFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.onUploadError_QsThread_1(message);
    }
}
