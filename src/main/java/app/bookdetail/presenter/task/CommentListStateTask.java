/*
 * Wraps a comment-list presenter and a loading flag so that updateListState_QsThread_1(loading)
 * can be handed off as a SafeRunnable and run later. The flag is read only when safeRun executes.
 */
package app.bookdetail.presenter.task;

import com.prinerex.bookdetail.presenter.BookDetailCommentListFragmentPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CommentListStateTask extends SafeRunnable {//QsThread
    public BookDetailCommentListFragmentPresenter presenter;
    public    boolean loading;


    public CommentListStateTask(BookDetailCommentListFragmentPresenter presenter, boolean loading) {
        this.presenter = presenter;
        this.loading = loading;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.updateListState_QsThread_1(loading);
    }
}
