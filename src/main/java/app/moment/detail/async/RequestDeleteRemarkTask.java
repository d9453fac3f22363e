/*
 * Hands a moment id and a remark id to the presenter's delete step when the pool runs the task.
 * The fields are public and mutable, so their values at run time are what is sent.
 */
package app.moment.detail.async;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.moment.detail.presenter.MomentDetailFragmentPresenter;

/** Runs MomentDetailFragmentPresenter.requestDeleteRemark on the thread it is posted to. */
public class RequestDeleteRemarkTask extends SafeRunnable {
    public MomentDetailFragmentPresenter presenter;
    public String momentId;
    public String remarkId;

    public RequestDeleteRemarkTask(MomentDetailFragmentPresenter presenter, String momentId, String remarkId) {
        this.presenter = presenter;
        this.momentId = momentId;
        this.remarkId = remarkId;
    }

    @Override
    public void safeRun() throws Exception {
        // The momentId comes first and the remarkId second, the order the presenter's method takes
        // them in.
        presenter.requestDeleteRemark_QsThread_2(momentId, remarkId);
    }
}
