/*
 * Wraps the set-password-by-phone screen's pwdUpdateSuccess_QsThread_0 call in a SafeRunnable, so
 * that call can be queued and run as a task.
 */
package account.click;

import com.prinerex.account.SetPasswordByPhoneActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class SetPasswordByPhoneSuccessTask extends SafeRunnable {
    public SetPasswordByPhoneActivity activity;

    public SetPasswordByPhoneSuccessTask(SetPasswordByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.pwdUpdateSuccess_QsThread_0();
    }
}
