/*
 * Captures a moment id so the detail presenter's getMomentDetail_QsThread_0 is invoked with it
 * only when this SafeRunnable is run.
 */
package app.moment.detail.async;

import com.prinerex.moment.detail.presenter.MomentDetailFragmentPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class GetMomentDetailTask extends SafeRunnable {
    public MomentDetailFragmentPresenter presenter;
    public String momentId;

    public GetMomentDetailTask(MomentDetailFragmentPresenter presenter, String momentId) {
        this.presenter = presenter;
        this.momentId = momentId;
    }

    @Override
    public void safeRun() throws Exception {
        // The id is forwarded as stored, without any null check.
        presenter.getMomentDetail_QsThread_0(momentId);
    }
}
