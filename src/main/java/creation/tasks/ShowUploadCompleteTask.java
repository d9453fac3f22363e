/*
 * A runnable that calls SirCertificationPresenter.showUploadCompleteView_QsThread_6 when run and
 * carries no data of its own.
 */
package creation.tasks;

import com.prinerex.creation.presenter.SirCertificationPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ShowUploadCompleteTask extends SafeRunnable {
    public SirCertificationPresenter presenter;

    public ShowUploadCompleteTask(SirCertificationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.showUploadCompleteView_QsThread_6();
    }
}
