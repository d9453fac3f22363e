package creation.tasks;

import com.prinerex.creation.presenter.SirCertificationPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Runs the presenter's numbered verify-code check with the phone and code it was given.
 */
public class CheckVerifyCodeTask extends SafeRunnable {
    public SirCertificationPresenter presenter;
    public String phone;
    public String verifyCode;

    public CheckVerifyCodeTask(SirCertificationPresenter presenter, String phone, String verifyCode) {
        this.presenter = presenter;
        this.phone = phone;
        this.verifyCode = verifyCode;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.checkVerifyCode_QsThread_4(phone, verifyCode);
    }
}
