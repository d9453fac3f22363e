/*
 * A runnable that calls CreationHomePresenter.requestSirCertificationInfo_QsThread_0 when run and
 * carries no data of its own.
 */
package creation.tasks;

import com.prinerex.creation.presenter.CreationHomePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class HomeSirCertificationTask extends SafeRunnable {
    public CreationHomePresenter presenter;

    public HomeSirCertificationTask(CreationHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestSirCertificationInfo_QsThread_0();
    }
}
