/*
 * Carries an app id and access token into a pool job. When the job runs, safeRun passes them to
 * the presenter's requestSytaRexLogin_QsThread_2. The fields are public and are read only at run
 * time.
 */
package app.welcome;

import com.prinerex.old.presenter.WelcomePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Pool job calling requestSytaRexLogin_QsThread_2 on the presenter with the one-tap token.
 */
public class SytaRexLoginTask extends SafeRunnable {
    public WelcomePresenter presenter;
    public String appId;
    public String accessToken;

    public SytaRexLoginTask(WelcomePresenter presenter, String appId, String accessToken) {
        this.presenter = presenter;
        this.appId = appId;
        this.accessToken = accessToken;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestSytaRexLogin_QsThread_2(appId, accessToken);
    }
}
