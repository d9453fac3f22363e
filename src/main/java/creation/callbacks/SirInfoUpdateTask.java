/*
 * Passes a ModelSirInfo.InfoModel captured at construction to
 * SirCertificationActivity.updateView_QsThread_0 when the task runs.
 */
package creation.callbacks;

import com.prinerex.common.http.model.resp.ModelSirInfo;
import com.prinerex.creation.SirCertificationActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class SirInfoUpdateTask extends SafeRunnable {
    public SirCertificationActivity activity;
    public ModelSirInfo.InfoModel   infoModel;

    public SirInfoUpdateTask(SirCertificationActivity activity, ModelSirInfo.InfoModel infoModel) {
        this.activity = activity;
        this.infoModel = infoModel;
    }

    @Override
    public void safeRun() throws Exception {
        // The model goes through as given, with no null check.
        activity.updateView_QsThread_0(infoModel);
    }
}
