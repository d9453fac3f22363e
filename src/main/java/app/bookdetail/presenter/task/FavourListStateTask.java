/*
 * Wraps a favour-list presenter and a loading flag so that updateListState_QsThread_1(loading) can
 * be handed off as a SafeRunnable and run later. The flag is read only when safeRun executes.
 */
package app.bookdetail.presenter.task;

import com.prinerex.bookdetail.presenter.BookDetailFavourListFragmentPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class FavourListStateTask extends SafeRunnable {//QsThread
    public BookDetailFavourListFragmentPresenter presenter;
    public    boolean loading;


    public FavourListStateTask(BookDetailFavourListFragmentPresenter presenter, boolean loading) {
        this.presenter = presenter;
        this.loading = loading;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.updateListState_QsThread_1(loading);
    }
}
