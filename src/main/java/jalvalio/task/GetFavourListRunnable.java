/*
 * Stores a favour list request made of a presenter, a refresh flag and a cursor. When safeRun
 * executes, it forwards the flag and the cursor to the presenter's getFavourList_QsThread_0
 * exactly as received.
 */
package jalvalio.task;

import com.prinerex.jalvalio.presenter.JalvaLioFavourListFragmentPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class GetFavourListRunnable extends SafeRunnable {
    public JalvaLioFavourListFragmentPresenter presenter;
    public boolean                                   refresh;
    public String                                    cursor;

    public GetFavourListRunnable(JalvaLioFavourListFragmentPresenter presenter, boolean refresh, String cursor) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.cursor = cursor;
    }

    @Override public void safeRun() throws Exception {
        presenter.getFavourList_QsThread_0(refresh, cursor);
    }
}
