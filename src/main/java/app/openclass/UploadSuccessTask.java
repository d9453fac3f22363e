/*
 * Stores the homework edit activity and a result URL at construction, then, when run as a
 * SafeRunnable, passes that URL unchanged to onUploadSuccess_QsThread_2.
 */
package app.openclass;

import com.prinerex.openclass.OpenClassHomeworkEditActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UploadSuccessTask extends SafeRunnable {
    public OpenClassHomeworkEditActivity activity;
    public String resultUrl;

    public UploadSuccessTask(OpenClassHomeworkEditActivity activity, String resultUrl) {
        this.activity = activity;
        this.resultUrl = resultUrl;
    }

    @Override
    public void safeRun() throws Exception {
        activity.onUploadSuccess_QsThread_2(resultUrl);
    }
}
