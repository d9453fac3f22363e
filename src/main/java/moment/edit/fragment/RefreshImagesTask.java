/*
 * Holds a MomentEditFragment and, when run, calls its refreshImages_QsThread_0; safeRun declares
 * Exception, so a failure there is not caught by this task.
 */
package moment.edit.fragment;

import com.prinerex.moment.edit.fragment.MomentEditFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RefreshImagesTask extends SafeRunnable {
    public MomentEditFragment fragment;

    public RefreshImagesTask(MomentEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.refreshImages_QsThread_0();
    }
}
