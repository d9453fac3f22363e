/*
 * Finishes a login for any MvIView presenter once a user id is known. It fetches the user's info,
 * stores it in UserConfig, merges local drafts, and registers push unless push is closed. It then
 * opens HomeActivity and finishes every other activity on the screen stack. onLoginSuccess only
 * queues a LoginSuccessRunnable on the HTTP thread pool, and onLoginSuccess_QsThread_0 does the
 * blocking work. Each failure path ends in onLoginFail. The class also offers a login-failure
 * toast and a dialog that sends an unregistered number to RegisterActivity.
 */
package com.prinerex.account.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.account.old.RegisterActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.push.PushHelper;
import com.prinerex.home.HomeActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.MvIView;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.login.task.LoginSuccessRunnable;
import app.legacy.flow.DraftManager;

import java.util.Stack;

public class LoginBasePresenter<V extends MvIView> extends FontWriterPresenter<V> {
    @ThreadPoint(ThreadType.HTTP)
    public void onLoginSuccess(String userId) {
        QsThreadPollHelper.runOnHttpThread(new LoginSuccessRunnable(LoginBasePresenter.this, userId));
    }

    public void onLoginSuccess_QsThread_0(String userId) {
        // An empty or null id returns without any request and without touching the view.
        if (TextUtils.isEmpty(userId)) return;
        UserHttp userHttp = LoginBasePresenter.this.createHttpRequest(UserHttp.class);
        ModelUserInfoJava modelInfo = userHttp.requestUserInfoNew(userId);
        if (isSuccess(modelInfo) &&
                modelInfo.data != null) {
            // The logged-in id is written into the response before storing, so UserConfig gets
            // that id whatever the response carried.
            modelInfo.data.userId = userId;
            // A false return from updateUserInfo is handled as a bad user id: toast, loading
            // closed, and no navigation or old logic.
            if (!UserConfig.getInstance().updateUserInfo(modelInfo)) {
                QsToast.show("用户id异常");
                onLoginFail();
                return;
            }
            // Runs after user info is stored and before navigation, so drafts and push work with
            // the new user already in UserConfig.
            executeOldLogic();
            LoginBasePresenter.this.getView().loadingClose();
            LoginBasePresenter.this.getView().intent2Activity(HomeActivity.class);

            //关闭之前的页面
            Stack<Activity> tmpStack = new Stack<Activity>();
            tmpStack.addAll(QsHelper.getScreenHelper().getActivityStack());
            for (Activity activity : tmpStack) {
                // The comparison is by exact class, so only HomeActivity instances stay open; a
                // subclass of HomeActivity would be finished.
                if (activity.getClass() != HomeActivity.class) activity.finish();
            }
        } else {
            L.e(LoginBasePresenter.this.initTag(), "login success but get user info fail.....");
            onLoginFail();
        }
    }

    /**
     * 执行老逻辑
     */
    public void executeOldLogic() {
        DraftManager.getInstance().mergeLocalDrafts();
        if (!AppConfig.getInstance().isPushClose) {
            PushHelper.registerPush();
        }
    }

    /**
     * Exceptions from getView or loadingClose are caught and printed, so failure paths never throw
     * from here.
     */
    public void onLoginFail() {
        try {
            getView().loadingClose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoginFailDialog(String msg) {
        QsToast.show(msg);
    }

    public void showRegisterDialog(final String account) {
        CommonDialog.Builder dialogBuilder = CommonDialog.createBuilder();
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("该手机号未注册");
        // Only the button with index 0 opens RegisterActivity, carrying the account under the
        // "phone" key; index 1 does nothing in the listener.
        dialogBuilder.setThirdButton(0, "去注册");
        dialogBuilder.setSecondButton(1, "取消");
        dialogBuilder.setItemClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int index) {
                if (index == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", account);
                    QsHelper.intent2Activity(RegisterActivity.class, bundle);
                }
            }
        });
        dialogBuilder.showInCurrentActivity();
    }
}
