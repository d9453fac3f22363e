/*
 * Captures a moment id so the activity presenter's reportMoment_QsThread_2 is invoked with it only
 * when this SafeRunnable is run.
 */
package app.moment.detail.async;

import com.prinerex.moment.detail.presenter.MomentDetailActivityPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ReportMomentTask extends SafeRunnable {
    public MomentDetailActivityPresenter presenter;
    public String momentId;

    public ReportMomentTask(MomentDetailActivityPresenter presenter, String momentId) {
        this.presenter = presenter;
        this.momentId = momentId;
    }

    @Override
    public void safeRun() throws Exception {
        // The id is read from the public field at run time and passed unchecked.
        presenter.reportMoment_QsThread_2(momentId);
    }
}
