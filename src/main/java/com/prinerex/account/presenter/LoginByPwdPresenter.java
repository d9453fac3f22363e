/*
 * Logs in with account and password. requestLogin queues a LoginByPwdRunnable on the HTTP thread
 * pool. requestLogin_QsThread_0 shows loading and sends the account with the hashed password. A
 * response with a non-empty user_id goes to onLoginSuccess, which queues the user-info step of
 * LoginBasePresenter.
 */
package com.prinerex.account.presenter;

import android.text.TextUtils;

import com.prinerex.account.fragment.LoginByPwdFragment;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelUserLogin;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.login.task.LoginByPwdRunnable;
import app.util2.UrlHasher;

public class LoginByPwdPresenter extends LoginBasePresenter<LoginByPwdFragment> {
    @ThreadPoint(ThreadType.HTTP)
    public void requestLogin(String account, String pwd) {
        QsThreadPollHelper.runOnHttpThread(new LoginByPwdRunnable(LoginByPwdPresenter.this, account, pwd));
    }

    public void requestLogin_QsThread_0(String account, String pwd) {
        getView().loading("登录中...");
        UserHttp userHttp = LoginByPwdPresenter.this.createHttpRequest(UserHttp.class);
        // Only UrlHasher.hash(pwd) goes to the server, never the raw password.
        ModelUserLogin userLogin = userHttp.requestLogin(account, UrlHasher.hash(pwd));
        // Success requires isSuccess, a non-null info and a non-empty user_id; the loading
        // indicator stays open for the follow-up user-info task.
        if (isSuccess(userLogin) && userLogin.info != null && !TextUtils.isEmpty(userLogin.info.user_id)) {
            if (TextUtils.isEmpty(userLogin.info.user_id)) {
                QsToast.show("登录失败");
                onLoginFail();
            } else {
                onLoginSuccess(userLogin.info.user_id);
            }
        } else {
            // A null response shows no message; otherwise the server's message or a generic
            // failure toast is shown, and onLoginFail closes loading in every case.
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
