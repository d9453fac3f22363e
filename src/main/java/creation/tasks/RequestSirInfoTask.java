/*
 * A runnable that calls SirCertificationPresenter.requestSirInfo_QsThread_2 when run and carries
 * no data of its own.
 */
package creation.tasks;

import com.prinerex.creation.presenter.SirCertificationPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RequestSirInfoTask extends SafeRunnable {
    public SirCertificationPresenter presenter;

    public RequestSirInfoTask(SirCertificationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestSirInfo_QsThread_2();
    }
}
