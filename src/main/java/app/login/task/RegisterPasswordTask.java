/*
 * Queues the register-with-password request: a phone number and a password are fixed at
 * construction and handed to the presenter's step when the pool runs the task.
 */
package app.login.task;

import com.prinerex.account.presenter.RegisterSetPasswordPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Runs {@code RegisterSetPasswordPresenter.requestRegister_QsThread_0} on the thread it is posted to.
 */
public class RegisterPasswordTask extends SafeRunnable {
    private final RegisterSetPasswordPresenter presenter;
    private final String phoneNum;
    private final String pwd;

    public RegisterPasswordTask(RegisterSetPasswordPresenter presenter, String phoneNum, String pwd) {
        this.presenter = presenter;
        this.phoneNum = phoneNum;
        this.pwd = pwd;
    }

    @Override
    public void safeRun() throws Exception {
        // Each run sends the same two values, since both fields are final.
        presenter.requestRegister_QsThread_0(phoneNum, pwd);
    }
}
