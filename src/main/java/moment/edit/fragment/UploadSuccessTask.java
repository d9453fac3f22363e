/*
 * Stores the uploaded URL with the fragment and, when run, delivers it unchanged to
 * onUploadSuccess_QsThread_2. Nothing is checked, so a null URL is passed straight through.
 */
package moment.edit.fragment;

import com.prinerex.moment.edit.fragment.MomentEditFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UploadSuccessTask extends SafeRunnable {
    public MomentEditFragment fragment;
    public String uploadedUrl;

    public UploadSuccessTask(MomentEditFragment fragment, String uploadedUrl) {
        this.fragment = fragment;
        this.uploadedUrl = uploadedUrl;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.onUploadSuccess_QsThread_2(uploadedUrl);
    }
}
