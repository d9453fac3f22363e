/*
 * Wraps a comment-list presenter, a refresh flag and a paging cursor so getCommentList_QsThread_0
 * can run later as a SafeRunnable. The public fields are read only when safeRun executes, so
 * setting them before then changes the call.
 */
package app.bookdetail.presenter.task;

import com.prinerex.bookdetail.presenter.BookDetailCommentListFragmentPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CommentListTask extends SafeRunnable {//QsThread
    public BookDetailCommentListFragmentPresenter presenter;
    public    boolean refresh;
    public    String cursor;


    public CommentListTask(BookDetailCommentListFragmentPresenter presenter, boolean refresh, String cursor) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.cursor = cursor;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.getCommentList_QsThread_0(refresh, cursor);
    }
}
