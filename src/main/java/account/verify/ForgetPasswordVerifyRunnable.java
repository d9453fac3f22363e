/*
 * Holds a ForgetPasswordActivity and, when run through SafeRunnable's safeRun, calls that
 * activity's verifyCodeSuccess_QsThread_0 with no arguments.
 */
package account.verify;

import com.prinerex.account.old.ForgetPasswordActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ForgetPasswordVerifyRunnable extends SafeRunnable {
    public ForgetPasswordActivity activity;

    public ForgetPasswordVerifyRunnable(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.verifyCodeSuccess_QsThread_0();
    }
}
