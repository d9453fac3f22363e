/*
 * Holds only the presenter, fixed at construction. Each safeRun calls
 * requestMyClassData_QsThread_0 once with no arguments, so running the same instance twice makes
 * two calls.
 */
package lib.font.openclass.presenter;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.openclass.presenter.OpenClassListMinePresenter;

/**
 * Runs OpenClassListMinePresenter.requestMyClassData_QsThread_0 on the thread that requestMyClassData chose.
 */
public class RequestMyClassDataRunnable extends SafeRunnable {
    public OpenClassListMinePresenter host;

    public RequestMyClassDataRunnable(OpenClassListMinePresenter host) {
        this.host = host;
    }

    @Override public void safeRun() throws Exception {
        host.requestMyClassData_QsThread_0();
    }
}
