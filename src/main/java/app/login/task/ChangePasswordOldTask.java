/*
 * Queues the change of a password by the old one: a phone number, the old password and the new one
 * are fixed at construction and handed to the presenter when the pool runs the task.
 */
package app.login.task;

import com.prinerex.account.presenter.SetPasswordByOldPwdActivityPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Runs {@code SetPasswordByOldPwdActivityPresenter.requestRegister_QsThread_0} on the thread it is posted to.
 */
public class ChangePasswordOldTask extends SafeRunnable {
    /**
     * All four fields are final, so each run of the same task sends the same request.
     */
    private final SetPasswordByOldPwdActivityPresenter presenter;
    private final String phoneNum;
    private final String oldPwd;
    private final String pwd;

    public ChangePasswordOldTask(SetPasswordByOldPwdActivityPresenter presenter, String phoneNum, String oldPwd, String pwd) {
        this.presenter = presenter;
        this.phoneNum = phoneNum;
        this.oldPwd = oldPwd;
        this.pwd = pwd;
    }

    @Override
    public void safeRun() throws Exception {
        // Arguments go in the presenter's order: phone, old password, new password.
        presenter.requestRegister_QsThread_0(phoneNum, oldPwd, pwd);
    }
}
