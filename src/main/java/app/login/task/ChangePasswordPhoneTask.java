/*
 * Queues the reset of a password by phone: the number, the new password and a type string are
 * captured at construction and passed to the presenter when the task runs.
 */
package app.login.task;

import com.prinerex.account.presenter.SetPasswordByPhoneActivityPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Runs {@code SetPasswordByPhoneActivityPresenter.chanagePwd_QsThread_0} on the thread it is posted to.
 */
public class ChangePasswordPhoneTask extends SafeRunnable {
    private final SetPasswordByPhoneActivityPresenter presenter;
    private final String phoneNum;
    private final String pwd;
    /**
     * Handed to the presenter unchanged; this class never reads or checks it.
     */
    private final String type;

    public ChangePasswordPhoneTask(SetPasswordByPhoneActivityPresenter presenter, String phoneNum, String pwd, String type) {
        this.presenter = presenter;
        this.phoneNum = phoneNum;
        this.pwd = pwd;
        this.type = type;
    }

    @Override
    public void safeRun() throws Exception {
        // Posting the same task twice runs the change twice, with the same three values.
        presenter.chanagePwd_QsThread_0(phoneNum, pwd, type);
    }
}
