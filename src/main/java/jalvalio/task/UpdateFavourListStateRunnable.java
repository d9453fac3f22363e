/*
 * Keeps a favour list presenter and a loading flag captured at construction. When safeRun
 * executes, it hands that flag to the presenter's updateListState_QsThread_1.
 */
package jalvalio.task;

import com.prinerex.jalvalio.presenter.JalvaLioFavourListFragmentPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UpdateFavourListStateRunnable extends SafeRunnable {
    public JalvaLioFavourListFragmentPresenter presenter;
    public boolean                                   loading;

    public UpdateFavourListStateRunnable(JalvaLioFavourListFragmentPresenter presenter, boolean loading) {
        this.presenter = presenter;
        this.loading = loading;
    }

    @Override public void safeRun() throws Exception {
        presenter.updateListState_QsThread_1(loading);
    }
}
