/*
 * Wraps one deferred call to the favour-list presenter's updateListState_QsThread_1 with the
 * refresh flag captured at construction.
 */
package app.moment.detail.async;

import com.prinerex.moment.detail.presenter.MomentDetailFavourListFragmentPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class FavourListUpdateStateTask extends SafeRunnable {
    public MomentDetailFavourListFragmentPresenter presenter;
    public boolean refresh;

    public FavourListUpdateStateTask(MomentDetailFavourListFragmentPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void safeRun() throws Exception {
        // Because refresh is a public field, the value read here is whatever the field holds when
        // the task runs.
        presenter.updateListState_QsThread_1(refresh);
    }
}
