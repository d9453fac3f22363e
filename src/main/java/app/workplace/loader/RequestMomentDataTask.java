/*
 * SafeRunnable that calls the presenter's requestData_QsThread_0 with the forceRefresh flag and
 * page captured at construction.
 */
package app.workplace.loader;

import com.prinerex.teacher.presenter.WorkPlaceMomentListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RequestMomentDataTask extends SafeRunnable {

    public WorkPlaceMomentListPresenter presenter;

    public boolean forceRefresh;
    public int     page;

    public RequestMomentDataTask(WorkPlaceMomentListPresenter presenter, boolean forceRefresh, int page) {
        this.presenter = presenter;
        this.forceRefresh = forceRefresh;
        this.page = page;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestData_QsThread_0(forceRefresh, page);
    }
}
