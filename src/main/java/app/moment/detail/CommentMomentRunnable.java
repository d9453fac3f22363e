/*
 * Carries a BaseModel and a commented flag and, when run as a SafeRunnable, hands both to the
 * activity's onMomentCommented_QsThread_3.
 */
package app.moment.detail;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CommentMomentRunnable extends SafeRunnable {
    public MomentDetailActivity activity;
    public BaseModel model;
    public boolean commented;

    public CommentMomentRunnable(MomentDetailActivity activity,BaseModel model,boolean commented){
        this.activity=activity;
        this.model=model;
        this.commented=commented;
    }


    @Override
    public void safeRun() throws Exception {
        activity.onMomentCommented_QsThread_3(this.model,this.commented);
    }
}
