/*
 * Holds a ModelSirCertificationInfo and, when the task runs, passes it to the activity's
 * updateSirInfo_QsThread_0.
 */
package creation.callbacks;

import com.prinerex.common.http.model.resp.ModelSirCertificationInfo;
import com.prinerex.creation.CreationHomeActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class HomeSirInfoTask extends SafeRunnable {
    public CreationHomeActivity        activity;
    public ModelSirCertificationInfo   sirInfo;

    public HomeSirInfoTask(CreationHomeActivity activity, ModelSirCertificationInfo sirInfo) {
        this.activity = activity;
        this.sirInfo = sirInfo;
    }

    @Override
    public void safeRun() throws Exception {
        // The reference given at construction is what gets delivered, with no null check.
        activity.updateSirInfo_QsThread_0(sirInfo);
    }
}
