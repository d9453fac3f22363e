/*
 * Pairs an ActivitySettingsChangeBind with a code, and when safeRun executes it passes that code
 * to the activity's verifyCodeSuccess_QsThread_0; both public fields are read then.
 */
package account.verify;

import com.prinerex.account.old.ActivitySettingsChangeBind;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class SettingsChangeBindVerifyRunnable extends SafeRunnable {
    public ActivitySettingsChangeBind activity;
    public String code;

    public SettingsChangeBindVerifyRunnable(ActivitySettingsChangeBind activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void safeRun() throws Exception {
        activity.verifyCodeSuccess_QsThread_0(code);
    }
}
