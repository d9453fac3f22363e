/*
 * Holds a RegisterActivity and, when SafeRunnable runs it, calls that activity's
 * verifyCodeSuccess_QsThread_0 with no arguments; the field is read only at run time.
 */
package account.verify;

import com.prinerex.account.old.RegisterActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RegisterVerifyRunnable extends SafeRunnable {
    public RegisterActivity activity;

    public RegisterVerifyRunnable(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.verifyCodeSuccess_QsThread_0();
    }
}
