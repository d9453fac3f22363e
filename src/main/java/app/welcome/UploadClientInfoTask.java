/*
 * Wraps the welcome presenter's uploadClientInfoIfNeed_QsThread_0 in a SafeRunnable, so a thread
 * pool can run it later with the presenter given at construction.
 */
package app.welcome;

import com.prinerex.old.presenter.WelcomePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UploadClientInfoTask extends SafeRunnable {
    public WelcomePresenter presenter;

    public UploadClientInfoTask(WelcomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.uploadClientInfoIfNeed_QsThread_0();
    }
}
