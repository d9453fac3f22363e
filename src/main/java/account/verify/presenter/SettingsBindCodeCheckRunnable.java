package account.verify.presenter;

import com.prinerex.account.old.presenter.ActivitySettingsBindPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Captures an ActivitySettingsBindPresenter with a phone and a code, and when safeRun executes
 * passes both to the presenter's checkVerifyCode_QsThread_0.
 */
public class SettingsBindCodeCheckRunnable extends SafeRunnable {

    public String phone;
    public String code;
    public ActivitySettingsBindPresenter presenter;

    /**
     * Arguments arrive as presenter, phone, code; the fields are read only when safeRun executes.
     */
    public SettingsBindCodeCheckRunnable(ActivitySettingsBindPresenter activitySettingsBindPresenter, String phone, String code) {
        this.presenter = activitySettingsBindPresenter;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.checkVerifyCode_QsThread_0(phone, code);
    }
}
