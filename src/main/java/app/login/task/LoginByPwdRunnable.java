/*
 * Packages a password login as a SafeRunnable task. The presenter, account and password are
 * captured when constructed, and safeRun hands the account and password unchanged to the
 * presenter's requestLogin_QsThread_0.
 */
package app.login.task;

import com.prinerex.account.presenter.LoginByPwdPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class LoginByPwdRunnable extends SafeRunnable {
    public LoginByPwdPresenter presenter;
    public String              account  = null;
    public String              password = null;

    public LoginByPwdRunnable(LoginByPwdPresenter presenter, String account, String password) {
        this.presenter = presenter;
        this.account = account;
        this.password = password;
    }

    /**
     * 线程任务
     */
    @Override
    public void safeRun() throws Exception {
        presenter.requestLogin_QsThread_0(account, password);
    }
}
