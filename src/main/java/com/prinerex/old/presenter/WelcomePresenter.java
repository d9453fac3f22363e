package com.prinerex.old.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelIsSupport3DTouch;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.http.model.resp.ModelUserLogin;
import com.prinerex.common.http.model.resp.ModelUserSytaRex;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.old.WelcomeActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.welcome.CheckTouch3DTask;
import app.welcome.SytaRexLoginTask;
import app.welcome.ThirdLoginTask;
import app.welcome.UploadClientInfoTask;

/**
 * Requests of the start screen: the device info upload, the 3D touch check, the one-tap login and
 * the third-party login. A login that gives a user id stores the user's profile and hands the
 * result back to the screen.
 */
public class WelcomePresenter extends FontWriterPresenter<WelcomeActivity> {

    @ThreadPoint(ThreadType.HTTP)
    public void uploadClientInfoIfNeed() {
        QsThreadPollHelper.runOnHttpThread(new UploadClientInfoTask(this));
    }

    /**
     * Uploads the device info once per install: the flag is set only after the server took it.
     */
    public void uploadClientInfoIfNeed_QsThread_0() {
        if (AppConfig.getInstance().isNotUploadDeviceInfo) return;
        BaseModel model = createHttpRequest(HomeHttp.class).uploadAppInstall(new BaseModelReq());
        if (isSuccess(model)) {
            AppConfig.getInstance().isNotUploadDeviceInfo = true;
            AppConfig.getInstance().commit();
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void checkIsSupport3DTouch() {
        QsThreadPollHelper.runOnHttpThread(new CheckTouch3DTask(this));
    }

    /**
     * The server may switch pressure on for this device; a device that already supports it keeps
     * its flag.
     */
    public void checkIsSupport3DTouch_QsThread_1() {
        if (AppConfig.getInstance().isSupport3DTouch) return;
        ModelIsSupport3DTouch model = createHttpRequest(HomeHttp.class).checkIsSupport3DTouch();
        if (isSuccess(model) && model.is_support == 1) {
            AppConfig.getInstance().isSupport3DTouch = true;
            AppConfig.getInstance().commit();
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestSytaRexLogin(String appId, String accessToken) {
        QsThreadPollHelper.runOnHttpThread(new SytaRexLoginTask(this, appId, accessToken));
    }

    /**
     * Trades the one-tap token for a user; the screen gets the response, or null when the user's
     * profile could not be stored.
     */
    public void requestSytaRexLogin_QsThread_2(String appId, String accessToken) {
        ModelUserSytaRex model = createHttpRequest(UserHttp.class).loginBySytaRexInfo(appId, accessToken);
        boolean loggedIn = isSuccess(model) && model.info != null && saveUser(model.info.user_id);
        getView().afterSytaRex(loggedIn ? model : null);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestThirdLogin(String thirdType, String token, String openId, String nickname, String avatarUrl) {
        QsThreadPollHelper.runOnHttpThread(new ThirdLoginTask(this, thirdType, token, openId, nickname, avatarUrl));
    }

    public void requestThirdLogin_QsThread_3(String thirdType, String token, String openId, String nickname, String avatarUrl) {
        getView().loading("登录中...");
        ModelUserLogin model = createHttpRequest(UserHttp.class).requestThirdLogin(thirdType, token, openId, nickname, avatarUrl);
        boolean loggedIn = isSuccess(model) && model.info != null && saveUser(model.info.user_id);
        getView().loadingClose();
        if (loggedIn) getView().goHome();
    }

    /**
     * Fetches the profile of the user id and stores it as the logged-in user.
     */
    private boolean saveUser(String userId) {
        if (TextUtils.isEmpty(userId)) return false;
        ModelUserInfoJava userInfo = createHttpRequest(UserHttp.class).requestUserInfoNew(userId);
        if (!isSuccess(userInfo) || userInfo.data == null) {
            L.e(initTag(), "login success but get user info fail.....");
            return false;
        }
        userInfo.data.userId = userId;
        return UserConfig.getInstance().updateUserInfo(userInfo);
    }
}
