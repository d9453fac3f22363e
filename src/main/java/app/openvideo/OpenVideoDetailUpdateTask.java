/*
 * Carries a detail model and its OpenVideoDetailWebViewActivity as a SafeRunnable. When the task
 * runs, safeRun passes the stored model to the activity's updateDetailView. Both are set in the
 * constructor and read only at run time.
 */
package app.openvideo;

import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class OpenVideoDetailUpdateTask extends SafeRunnable{
    public OpenVideoDetailWebViewActivity activity;
    public ModelOpenVideoDetailJava model;

    public OpenVideoDetailUpdateTask(OpenVideoDetailWebViewActivity activity, ModelOpenVideoDetailJava model){
        this.activity = activity;
        this.model = model;
    }

    @Override public void safeRun() throws Exception{
        activity.updateDetailView(model);
    }
}
