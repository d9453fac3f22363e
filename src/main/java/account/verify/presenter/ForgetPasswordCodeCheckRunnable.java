/*
 * Captures a ForgetPasswordActivityPresenter with a phone and a code, then when run through
 * SafeRunnable's safeRun hands both to the presenter's checkVerifyCode_QsThread_0.
 */
package account.verify.presenter;

import com.prinerex.account.old.presenter.ForgetPasswordActivityPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ForgetPasswordCodeCheckRunnable extends SafeRunnable {

    public ForgetPasswordActivityPresenter presenter;
    public String phone;
    public String code;

    public ForgetPasswordCodeCheckRunnable(ForgetPasswordActivityPresenter presenter, String phone, String code) {
        this.presenter = presenter;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void safeRun() throws Exception {
        // Phone comes first and code second, matching the constructor's order.
        presenter.checkVerifyCode_QsThread_0(phone, code);
    }
}
