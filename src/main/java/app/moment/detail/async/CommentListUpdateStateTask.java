/*
 * Wraps one deferred call to the comment-list presenter's updateListState_QsThread_1, carrying the
 * refresh flag it needs.
 */
package app.moment.detail.async;

import com.prinerex.moment.detail.presenter.MomentDetailCommentListFragmentPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CommentListUpdateStateTask extends SafeRunnable {
    public MomentDetailCommentListFragmentPresenter presenter;
    public boolean refresh;

    public CommentListUpdateStateTask(MomentDetailCommentListFragmentPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void safeRun() throws Exception {
        // The public field is read when the task runs, so a change made to refresh after
        // construction is what the presenter receives.
        presenter.updateListState_QsThread_1(refresh);
    }
}
