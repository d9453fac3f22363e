/*
 * Logs in with an account and SMS verify code. requestLoginByVerifyCode queues a
 * LoginByVerifyCodeRunnable on the HTTP thread pool. requestLoginByVerifyCode_QsThread_0 shows
 * loading, calls loginByVerifyCode, and passes a non-empty user_id to onLoginSuccess for the
 * shared user-info and navigation step.
 */
package com.prinerex.account.presenter;

import android.text.TextUtils;

import com.prinerex.account.LoginByVerifyCodeActivity;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelUserLogin;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.login.task.LoginByVerifyCodeRunnable;

public class LoginByVerifyCodePresenter extends LoginBasePresenter<LoginByVerifyCodeActivity> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestLoginByVerifyCode(String account, String verifyCode) {
        QsThreadPollHelper.runOnHttpThread(new LoginByVerifyCodeRunnable(LoginByVerifyCodePresenter.this, account, verifyCode));
    }

    public void requestLoginByVerifyCode_QsThread_0(final String account, String verifyCode) {
        getView().loading("登录中...");
        UserHttp userHttp = LoginByVerifyCodePresenter.this.createHttpRequest(UserHttp.class);
        // The verify code is sent as given, with no hashing, unlike the password login.
        ModelUserLogin userLogin = userHttp.loginByVerifyCode(account, verifyCode);
        // All three checks must hold; a missing info or empty user_id counts as a failed login.
        if (isSuccess(userLogin) &&
                userLogin.info != null && !TextUtils.isEmpty(userLogin.info.user_id)) {
            if (TextUtils.isEmpty(userLogin.info.user_id)) {
                QsToast.show("登录失败");
                onLoginFail();
            } else {
                onLoginSuccess(userLogin.info.user_id);
            }
        } else {
            // With a non-null response, the server's message is preferred over the generic toast;
            // a null response only closes loading through onLoginFail.
            if (userLogin != null) {
                if (!TextUtils.isEmpty(userLogin.getMessage())) {
                    showLoginFailDialog(userLogin.getMessage());
                } else {
                    QsToast.show("登录失败");
                }
            }
            onLoginFail();
        }
    }
}
