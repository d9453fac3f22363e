/*
 * Wraps a call to the homework edit activity's refreshImages_QsThread_0 in a SafeRunnable, so the
 * thread pool can run it later with the activity given at construction.
 */
package app.openclass;

import com.prinerex.openclass.OpenClassHomeworkEditActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RefreshImagesTask extends SafeRunnable{

    public OpenClassHomeworkEditActivity activity;

    public RefreshImagesTask(OpenClassHomeworkEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.refreshImages_QsThread_0();
    }
}
