/*
 * Wraps a favour-list presenter, a refresh flag and a paging cursor so getFavourList_QsThread_0
 * can run later as a SafeRunnable. The public fields are read only when safeRun executes, so
 * setting them before then changes the call.
 */
package app.bookdetail.presenter.task;

import com.prinerex.bookdetail.presenter.BookDetailFavourListFragmentPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class FavourListTask extends SafeRunnable {//QsThread
    public BookDetailFavourListFragmentPresenter presenter;
    public    boolean refresh;
    public    String cursor;


    public FavourListTask(BookDetailFavourListFragmentPresenter presenter, boolean refresh, String cursor) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.cursor = cursor;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.getFavourList_QsThread_0(refresh, cursor);
    }
}
