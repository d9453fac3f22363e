/*
 * A runnable that calls SirCertificationPresenter.readAgreeText_QsThread_0 when run and carries no
 * data of its own.
 */
package creation.tasks;

import com.prinerex.creation.presenter.SirCertificationPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ReadAgreeTextTask extends SafeRunnable {
    public SirCertificationPresenter presenter;

    public ReadAgreeTextTask(SirCertificationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.readAgreeText_QsThread_0();
    }
}
