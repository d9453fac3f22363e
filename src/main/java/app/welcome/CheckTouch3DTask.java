/*
 * Defers the welcome presenter's checkIsSupport3DTouch_QsThread_1 into a SafeRunnable, so the
 * thread pool runs it with the presenter stored at construction.
 */
package app.welcome;

import com.prinerex.old.presenter.WelcomePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CheckTouch3DTask extends SafeRunnable {
    public WelcomePresenter presenter;

    public CheckTouch3DTask(WelcomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.checkIsSupport3DTouch_QsThread_1();
    }
}
