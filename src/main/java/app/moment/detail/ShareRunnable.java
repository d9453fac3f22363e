/*
 * A SafeRunnable whose run calls the activity's doShare_QsThread_0 with no arguments.
 */
package app.moment.detail;

import com.prinerex.moment.detail.MomentDetailActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ShareRunnable extends SafeRunnable {
    public MomentDetailActivity activity;

    public ShareRunnable(MomentDetailActivity activity){
        this.activity=activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.doShare_QsThread_0();
    }
}
