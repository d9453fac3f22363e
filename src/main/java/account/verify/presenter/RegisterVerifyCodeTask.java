/*
 * Holds a presenter, a mobile number and a code, all final so they cannot change before the run.
 * When safeRun is called, it passes the two strings unchanged and in the same order to the
 * presenter's verify-code check.
 */
package account.verify.presenter;

import com.prinerex.account.old.presenter.RegisterActivityPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Runs {@code RegisterActivityPresenter.checkVerifyCode_QsThread_0} on the thread it is posted to.
 */
public class RegisterVerifyCodeTask extends SafeRunnable {
    private final RegisterActivityPresenter presenter;
    private final String mobile;
    private final String code;

    public RegisterVerifyCodeTask(RegisterActivityPresenter presenter, String mobile, String code) {
        this.presenter = presenter;
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.checkVerifyCode_QsThread_0(mobile, code);
    }
}
