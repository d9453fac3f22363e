/*
 * A SafeRunnable whose run calls the activity's onMomentDeletedByhand_QsThread_2 with no
 * arguments.
 */
package app.moment.detail;

import com.prinerex.moment.detail.MomentDetailActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class DeleteMomentRunnable extends SafeRunnable {
    public MomentDetailActivity activity;

    public DeleteMomentRunnable(MomentDetailActivity activity){
        this.activity=activity;
    }


    @Override
    public void safeRun() throws Exception {
        activity.onMomentDeletedByhand_QsThread_2();
    }
}
