/*
 * Wraps the set-password-by-old-password screen's pwdUpdateSuccess_QsThread_0 call in a
 * SafeRunnable, so that call can be queued and run as a task.
 */
package account.click;

import com.prinerex.account.SetPasswordByOldPwdActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class SetPasswordByOldPwdSuccessTask extends SafeRunnable {
    public SetPasswordByOldPwdActivity activity;

    public SetPasswordByOldPwdSuccessTask(SetPasswordByOldPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.pwdUpdateSuccess_QsThread_0();
    }
}
