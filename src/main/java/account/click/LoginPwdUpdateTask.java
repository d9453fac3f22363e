/*
 * Wraps the verify-code login screen's pwdUpdateSuccess_QsThread_0 call in a SafeRunnable, so the
 * call can be queued and run as a task.
 */
package account.click;

import com.prinerex.account.LoginByVerifyCodeActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class LoginPwdUpdateTask extends SafeRunnable {
    public LoginByVerifyCodeActivity activity;

    public LoginPwdUpdateTask(LoginByVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.pwdUpdateSuccess_QsThread_0();
    }
}
