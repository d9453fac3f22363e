/*
 * A runnable that calls SirCertificationPresenter.uploadInfoWhenVerifyCodeSuccess_QsThread_5 when
 * run and carries no data of its own.
 */
package creation.tasks;

import com.prinerex.creation.presenter.SirCertificationPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UploadInfoTask extends SafeRunnable {
    public SirCertificationPresenter presenter;

    public UploadInfoTask(SirCertificationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.uploadInfoWhenVerifyCodeSuccess_QsThread_5();
    }
}
