package account.verify.presenter;

import com.prinerex.account.old.presenter.ActivitySettingsChangeBindPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Captures an ActivitySettingsChangeBindPresenter with a phone and a code, and when safeRun
 * executes passes both to that presenter's checkVerifyCode_QsThread_0.
 */
public class SettingsChangeBindCodeCheckRunnable extends SafeRunnable {

    public String phone;
    public String code;
    public ActivitySettingsChangeBindPresenter presenter;

    /**
     * Arguments arrive as presenter, phone, code and are stored as given; later changes to the
     * public fields are seen at run time.
     */
    public SettingsChangeBindCodeCheckRunnable(ActivitySettingsChangeBindPresenter activitySettingsBindPresenter, String phone, String code) {
        this.presenter = activitySettingsBindPresenter;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.checkVerifyCode_QsThread_0(phone, code);
    }
}
