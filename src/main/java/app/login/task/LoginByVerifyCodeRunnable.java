/*
 * Packages a verification-code login as a SafeRunnable task. The presenter, phone and code are
 * captured when constructed, and safeRun hands phone and code unchanged to
 * requestLoginByVerifyCode_QsThread_0; any exception it throws propagates out of safeRun.
 */
package app.login.task;

import com.prinerex.account.presenter.LoginByVerifyCodePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class LoginByVerifyCodeRunnable extends SafeRunnable {
    public LoginByVerifyCodePresenter presenter;
    public String                     phone;
    public String                     verifyCode;

    public LoginByVerifyCodeRunnable(LoginByVerifyCodePresenter presenter, String phone, String verifyCode) {
        this.presenter = presenter;
        this.phone = phone;
        this.verifyCode = verifyCode;
    }

    /**
     * 线程任务
     */
    @Override
    public void safeRun() throws Exception {
        presenter.requestLoginByVerifyCode_QsThread_0(phone, verifyCode);
    }
}
