/*
 * Runs the launch sequence: initData either asks for privacy consent or goes straight to
 * startFlow, and consent answers come back through onPrivacyPolicyClick. startFlow runs two
 * presenter checks, then opens the home screen or the login options. The one-tap login is posted
 * as a task through QsThreadPollHelper and handled in showLoginView_QsThread_0, and the server's
 * answer is handled in afterSytaRex_QsThread_1. SytaRexFailedActivity's FlagHolder reaches this
 * screen through the event handler registered in bindEventByQsPlugin. Views and clicks are wired
 * by hand in bindViewByQsPlugin, and the click handler is onViewClick.
 */
package com.prinerex.old;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.PrivacyPolicyDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelUserSytaRex;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.old.presenter.WelcomePresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.event.follow.FlagHolder;
import app.legacy.flow.AfterSytaRexTask;
import app.legacy.flow.ShowLoginViewTask;
import app.legacy.flow.WelcomeClickListener;
import app.legacy.flow.WelcomeEventHandler;
import app.login.auth.AuthPageController;
import app.util2.AppInitUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

/**
 * The launcher. Asks for the privacy policy until it is agreed, then opens the home screen for a
 * logged-in user, or the one-tap login for the others. A failed one-tap login shows
 * SytaRexFailedActivity, which answers with a FlagHolder: true tries again, false shows the
 * other ways in.
 */
@Presenter(WelcomePresenter.class)
public class WelcomeActivity extends BaseActivity<WelcomePresenter> {
    /** Started by name: the start opens them without depending on their classes. */
    public static final String ACTIVITY_HOME    = "com.prinerex.home.HomeActivity";
    /**
     * Opened by the tv_login_account button, in the same way as the home screen.
     */
    public static final String ACTIVITY_ACCOUNT = "com.prinerex.account.AccountActivity";

    /**
     * ID_AGREE and ID_DISAGREE are the dialog's positive and negative buttons; all four ids are
     * routed through onPrivacyPolicyClick.
     */
    private static final int ID_AGREE          = 1;
    private static final int ID_DISAGREE       = 2;
    private static final int ID_USER_AGREEMENT = 999;
    private static final int ID_PRIVACY_POLICY = 888;

    /**
     * Panel of the other ways to log in. It is hidden while the one-tap page is open and shown
     * again on cancel or on a false FlagHolder; bindViewByQsPlugin may replace it.
     */
    @Bind(R.id.vg_login) public View vg_login;

    @Override public int layoutId() {
        return R.layout.activity_welcome;
    }

    @Override public int actionbarLayoutId() {
        return 0;
    }

    @Override public boolean isTransparentStatusBar() {
        return true;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // isShowPrivacyPolicy2 is set to true only when the user agrees, so once consent is
        // stored, later launches skip the dialog.
        if (AppConfig.getInstance().isShowPrivacyPolicy2) {
            startFlow();
        } else {
            showPrivacyPolicy();
        }
    }

    private void showPrivacyPolicy() {
        // Because the dialog can't be cancelled, the user can only leave it through a button, and
        // each button id goes to onPrivacyPolicyClick.
        PrivacyPolicyDialog.createBuilder()
                .setTitle(getString(R.string.welcome_privacy_title))
                .setMessage(getString(R.string.welcome_privacy_message))
                .setPositive(ID_AGREE, "同意")
                .setNegative(ID_DISAGREE, "不同意")
                .setCancelable(false)
                .setItemClickListener(new SimpleClickListener() {
                    @Override public void onItemClick(int id) {
                        onPrivacyPolicyClick(id);
                    }
                })
                .showDialog(this);
    }

    /**
     * Agreeing is stored and starts the SDKs that FontApplication left for it; disagreeing leaves
     * the app.
     */
    private void onPrivacyPolicyClick(int id) {
        switch (id) {
            case ID_AGREE:
                // The consent is stored and committed before the SDKs start, so the next launch
                // skips the dialog even if startFlow then leaves this screen.
                AppConfig.getInstance().isShowPrivacyPolicy2 = true;
                AppConfig.getInstance().commit();
                AppInitUtils.initSdks(getApplicationContext());
                startFlow();
                break;
            case ID_DISAGREE:
                // Nothing is stored on disagreement, so the next launch asks again.
                activityFinish();
                break;
            case ID_USER_AGREEMENT:
                showAgreement(R.string.welcome_user_agreement, "user_agreement.txt");
                break;
            case ID_PRIVACY_POLICY:
                showAgreement(R.string.welcome_privacy_policy, "privacy_policy.txt");
                break;
        }
    }

    private void showAgreement(int titleId, String assetsName) {
        Bundle bundle = new Bundle();
        // AgreementShowActivity receives the shown title and the name of the asset file to
        // display.
        bundle.putString(AgreementShowActivity.BK_AGREEMENT_TITLE, getString(titleId));
        bundle.putString(AgreementShowActivity.BK_ASSETS_NAME, assetsName);
        intent2Activity(AgreementShowActivity.class, bundle);
    }

    private void startFlow() {
        // Both presenter calls run on every start of the flow, whether or not a user is logged in.
        getPresenter().uploadClientInfoIfNeed();
        getPresenter().checkIsSupport3DTouch();
        if (UserConfig.isLogin()) {
            goHome();
        } else {
            showLoginView();
        }
    }

    /**
     * The annotation marks this for the main thread; the body posts a ShowLoginViewTask for this
     * activity.
     */
    @ThreadPoint(ThreadType.MAIN) public void showLoginView() {
        QsThreadPollHelper.post(new ShowLoginViewTask(this));
    }

    /**
     * Opens the one-tap login page. Its token goes to the server; a page that can't open, or that
     * the user leaves, shows the other ways in; any other failure shows SytaRexFailedActivity.
     */
    public void showLoginView_QsThread_0() {
        // The options panel is hidden so that it does not show behind the login page.
        vg_login.setVisibility(View.GONE);
        AuthPageController.getInstance().openLoginAuth(new AuthPageController.AuthResultListener() {
            @Override public void onToken(String token) {
                // The token is sent along with the controller's app id.
                getPresenter().requestSytaRexLogin(AuthPageController.getInstance().getAppId(), token);
            }

            @Override public void onCancel() {
                vg_login.setVisibility(View.VISIBLE);
            }

            // The code and text are ignored, so every failure opens the same screen.
            @Override public void onFailed(int code, String result) {
                intent2Activity(SytaRexFailedActivity.class);
            }
        });
    }

    @ThreadPoint(ThreadType.MAIN) public void afterSytaRex(ModelUserSytaRex loginResult) {
        // Posts an AfterSytaRexTask that carries the result, in the same way as showLoginView.
        QsThreadPollHelper.post(new AfterSytaRexTask(this, loginResult));
    }

    /**
     * A null result is a login that the server refused.
     */
    public void afterSytaRex_QsThread_1(ModelUserSytaRex loginResult) {
        // The auth page is closed first in both branches, so it is not left above the home screen
        // or the failure screen.
        AuthPageController.getInstance().finishAuthActivity();
        if (loginResult != null) {
            goHome();
        } else {
            intent2Activity(SytaRexFailedActivity.class);
        }
    }

    /**
     * The answer of SytaRexFailedActivity.
     */
    @Subscribe public void onEvent(FlagHolder event) {
        // A true flag retries the one-tap login, and a false one shows the other options on this
        // screen.
        if (event.flag) {
            showLoginView();
        } else {
            vg_login.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These six ids are the same ones that bindViewByQsPlugin connects to WelcomeClickListener.
     */
    @OnClick({R.id.tv_login_sytarex, R.id.tv_login_account, R.id.tv_login_skip, R.id.tv_login_qq,
            R.id.tv_login_wechat, R.id.tv_login_weibo})
    @Override public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tv_login_sytarex:
                showLoginView();
                break;
            case R.id.tv_login_account:
                // This screen is not finished here, so going back from the account screen returns
                // to it.
                startByName(ACTIVITY_ACCOUNT);
                break;
            case R.id.tv_login_skip:
                // Skipping opens the home screen with nobody logged in.
                goHome();
                break;
            case R.id.tv_login_qq:
                // The second argument is the server's type code for the platform.
                thirdLogin(QQ.NAME, "1");
                break;
            case R.id.tv_login_wechat:
                thirdLogin(Wechat.NAME, "2");
                break;
            case R.id.tv_login_weibo:
                thirdLogin(SinaWeibo.NAME, "0");
                break;
        }
    }

    /**
     * Authorizes on the platform, then logs in on the server with the platform's identity; the
     * server's type codes are 0 for Weibo, 1 for QQ and 2 for WeChat.
     */
    private void thirdLogin(String platformName, final String thirdType) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // The platform's stored token and user id are passed to the server login, and the
                // last two arguments stay null.
                getPresenter().requestThirdLogin(thirdType, platform.getDb().getToken(), platform.getDb().getUserId(), null, null);
            }

            @Override public void onError(Platform platform, int action, Throwable throwable) {
            }

            @Override public void onCancel(Platform platform, int action) {
            }
        });
        // authorize only starts the platform flow; the result arrives at the listener set above.
        platform.authorize();
    }

    public void goHome() {
        startByName(ACTIVITY_HOME);
        // The activity finishes after the start, so going back from home does not return to the
        // launcher.
        activityFinish();
    }

    private void startByName(String className) {
        // The class name is resolved in this app's package, which lets the screen open without a
        // compile-time reference to the class.
        startActivity(new Intent().setClassName(this, className));
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // With no view there is nothing to bind, and vg_login keeps its current value.
        if (view == null) return;
        View loginView = view.findViewById(R.id.vg_login);
        if (loginView != null) vg_login = loginView;
        WelcomeClickListener listener = new WelcomeClickListener(this);
        for (int id : new int[]{R.id.tv_login_sytarex, R.id.tv_login_account, R.id.tv_login_skip, R.id.tv_login_qq,
                R.id.tv_login_wechat, R.id.tv_login_weibo}) {
            View clickView = view.findViewById(id);
            // An id that is missing from the layout is skipped instead of failing.
            if (clickView != null) clickView.setOnClickListener(listener);
        }
    }

    @Override public void bindEventByQsPlugin() {
        // Registers a WelcomeEventHandler for FlagHolder events on this activity;
        // unbindEventByQsPlugin removes it.
        EventHelper.register(this, new EventHandler[]{new WelcomeEventHandler(this, FlagHolder.class)});
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override public Object createPresenter() {
        QsPresenter<WelcomeActivity> presenter = new WelcomePresenter();
        // The presenter is bound to this activity before it is returned.
        presenter.initPresenter(this);
        return presenter;
    }
}
