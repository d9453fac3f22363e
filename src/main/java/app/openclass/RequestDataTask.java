/*
 * Holds an OpenClassListActivity and a refresh flag, both fixed at construction, and passes the
 * flag unchanged to requestData_QsThread_0 when the SafeRunnable runs.
 */
package app.openclass;

import com.prinerex.openclass.OpenClassListActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RequestDataTask extends SafeRunnable {
    public OpenClassListActivity activity;
    public boolean refresh;

    public RequestDataTask(OpenClassListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void safeRun() throws Exception {
        activity.requestData_QsThread_0(refresh);
    }
}
