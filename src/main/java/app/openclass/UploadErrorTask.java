/*
 * Stores the homework edit activity and an error message at construction, then, when run as a
 * SafeRunnable, passes that message unchanged to onUploadError_QsThread_1.
 */
package app.openclass;

import com.prinerex.openclass.OpenClassHomeworkEditActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UploadErrorTask extends SafeRunnable {
    public OpenClassHomeworkEditActivity activity;
    public String errorMessage;

    public UploadErrorTask(OpenClassHomeworkEditActivity activity, String errorMessage) {
        this.activity = activity;
        this.errorMessage = errorMessage;
    }

    @Override
    public void safeRun() throws Exception {
        activity.onUploadError_QsThread_1(errorMessage);
    }
}
