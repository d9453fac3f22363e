/*
 * Captures a third-party login request, made up of its type, token, open id, nickname and avatar
 * URL, for the welcome presenter. When run as a SafeRunnable, it forwards them to
 * requestThirdLogin_QsThread_3.
 */
package app.welcome;

import com.prinerex.old.presenter.WelcomePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ThirdLoginTask extends SafeRunnable {
    public WelcomePresenter presenter;

    public String avatarUrl;
    public String nickname;
    public String openId;
    public String thirdType;
    public String token;

    /**
     * Arguments go in a different order from the field declarations, so callers must follow this
     * constructor's order.
     */
    public ThirdLoginTask(WelcomePresenter presenter, String thirdType,
                          String token, String openId, String nickname, String avatarUrl) {
        this.presenter = presenter;
        this.thirdType = thirdType;
        this.token = token;
        this.openId = openId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void safeRun() throws Exception {
        // The call passes the values in the constructor's order.
        presenter.requestThirdLogin_QsThread_3(thirdType, token, openId, nickname, avatarUrl);
    }
}
