/*
 * Runs the post-login step as a SafeRunnable task, passing the token captured at construction to
 * the presenter's onLoginSuccess_QsThread_0; any exception propagates out of safeRun.
 */
package app.login.task;

import com.prinerex.account.presenter.LoginBasePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class LoginSuccessRunnable extends SafeRunnable {

    public LoginBasePresenter presenter;
    public String             token;

    public LoginSuccessRunnable(LoginBasePresenter presenter, String token) {
        this.presenter = presenter;
        this.token = token;
    }

    /**
     * 线程任务
     */
    @Override
    public void safeRun() throws Exception {
        presenter.onLoginSuccess_QsThread_0(token);
    }
}
