/*
 * Pairs an ActivitySettingsBind with a verification code and, when run through SafeRunnable's
 * safeRun, passes that code to the activity's verifyCodeSuccess_QsThread_0.
 */
package account.verify;

import com.prinerex.account.old.ActivitySettingsBind;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class SettingsBindVerifyRunnable extends SafeRunnable {
    public ActivitySettingsBind activity;
    public String code;

    public SettingsBindVerifyRunnable(ActivitySettingsBind activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void safeRun() throws Exception {
        activity.verifyCodeSuccess_QsThread_0(code);
    }
}
