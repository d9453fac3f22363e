/*
 * Defers one favour-list load: safeRun passes the refresh flag and the cursor string to
 * getFavourList_QsThread_0 of the favour-list presenter.
 */
package app.moment.detail.async;

import com.prinerex.moment.detail.presenter.MomentDetailFavourListFragmentPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class GetFavourListTask extends SafeRunnable {
    public MomentDetailFavourListFragmentPresenter presenter;
    public boolean refresh;
    public String cursor;

    public GetFavourListTask(MomentDetailFavourListFragmentPresenter presenter, boolean refresh, String cursor) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.cursor = cursor;
    }

    @Override
    public void safeRun() throws Exception {
        // Neither argument is validated here; the caller's cursor, null or not, reaches the
        // presenter as given.
        presenter.getFavourList_QsThread_0(refresh, cursor);
    }
}
