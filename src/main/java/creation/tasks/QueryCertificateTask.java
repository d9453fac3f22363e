/*
 * A runnable that calls SirCertificationPresenter.queryCanCertificate_QsThread_1 when run and
 * carries no data of its own.
 */
package creation.tasks;

import com.prinerex.creation.presenter.SirCertificationPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class QueryCertificateTask extends SafeRunnable {
    public SirCertificationPresenter presenter;

    public QueryCertificateTask(SirCertificationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.queryCanCertificate_QsThread_1();
    }
}
