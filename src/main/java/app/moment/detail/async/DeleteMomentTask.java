/*
 * Packs a moment id into a SafeRunnable so the activity presenter's deleteMoment_QsThread_1 is
 * called only when the task is run, not when it is built.
 */
package app.moment.detail.async;

import com.prinerex.moment.detail.presenter.MomentDetailActivityPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class DeleteMomentTask extends SafeRunnable {
    public MomentDetailActivityPresenter presenter;
    public String momentId;

    public DeleteMomentTask(MomentDetailActivityPresenter presenter, String momentId) {
        this.presenter = presenter;
        this.momentId = momentId;
    }

    @Override
    public void safeRun() throws Exception {
        // The id is passed exactly as stored, with no null or empty check.
        presenter.deleteMoment_QsThread_1(momentId);
    }
}
