/*
 * SafeRunnable that calls the presenter's requestData_QsThread_0 when run.
 */
package app.workplace.loader;

import com.prinerex.teacher.presenter.WorkPlaceMainPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RequestMainDataTask extends SafeRunnable {

    public WorkPlaceMainPresenter presenter;

    public RequestMainDataTask(WorkPlaceMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestData_QsThread_0();
    }
}
