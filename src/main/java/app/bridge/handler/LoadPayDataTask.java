/*
 * Wraps the presenter so its blocking loadPayData call can run as a SafeRunnable on a pool thread.
 */
package app.bridge.handler;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class LoadPayDataTask extends SafeRunnable {

    public OpenClassPayPresenter presenter;

    public LoadPayDataTask(OpenClassPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void safeRun() throws Exception {
        presenter.loadPayData();
    }
}
