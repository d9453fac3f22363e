/*
 * Defers one comment-list load: safeRun passes the refresh flag and the cursor string to
 * getCommentList_QsThread_0 of the comment-list presenter.
 */
package app.moment.detail.async;

import com.prinerex.moment.detail.presenter.MomentDetailCommentListFragmentPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class GetCommentListTask extends SafeRunnable {
    public MomentDetailCommentListFragmentPresenter presenter;
    public boolean refresh;
    public String cursor;

    public GetCommentListTask(MomentDetailCommentListFragmentPresenter presenter, boolean refresh, String cursor) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.cursor = cursor;
    }

    @Override
    public void safeRun() throws Exception {
        // The cursor is stored and forwarded without any check, so whatever the caller passed,
        // null included, is what the presenter sees.
        presenter.getCommentList_QsThread_0(refresh, cursor);
    }
}
