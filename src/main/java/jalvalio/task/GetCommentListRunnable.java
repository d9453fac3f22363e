/*
 * Records a comment list request: the presenter, whether to refresh, and a paging cursor. When
 * safeRun executes, it passes the refresh flag and the cursor unchanged to the presenter's
 * getCommentList_QsThread_0.
 */
package jalvalio.task;

import com.prinerex.jalvalio.presenter.JalvaLioCommentListFragmentPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class GetCommentListRunnable extends SafeRunnable {
    public JalvaLioCommentListFragmentPresenter presenter;
    public boolean                                    refresh;
    public String                                     cursor;

    public GetCommentListRunnable(JalvaLioCommentListFragmentPresenter presenter, boolean refresh, String cursor) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.cursor = cursor;
    }

    @Override public void safeRun() throws Exception {
        presenter.getCommentList_QsThread_0(refresh, cursor);
    }
}
