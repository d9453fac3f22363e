/*
 * Checks an SMS verify code for a mobile number with the server and tells the ActivitySettingsBind
 * view when it passes, handing the mobile back. checkVerifyCode only queues a
 * SettingsBindCodeCheckRunnable on the HTTP thread pool. checkVerifyCode_QsThread_0 does the
 * blocking request between loading() and loadingClose().
 */
package com.prinerex.account.old.presenter;

import com.prinerex.account.old.ActivitySettingsBind;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import account.verify.presenter.SettingsBindCodeCheckRunnable;

public class ActivitySettingsBindPresenter extends FontWriterPresenter<ActivitySettingsBind> {

    @ThreadPoint(ThreadType.HTTP)
    public void checkVerifyCode(String mobile, String code) {
        // Returns at once with no result; the outcome reaches the view or a toast later.
        QsThreadPollHelper.runOnHttpThread(new SettingsBindCodeCheckRunnable(ActivitySettingsBindPresenter.this, mobile, code));
    }

    public void checkVerifyCode_QsThread_0(String mobile, String code) {
        getView().loading();
        UserHttp http = ActivitySettingsBindPresenter.this.createHttpRequest(UserHttp.class);
        BaseModel model = http.checkVerifyCode(mobile, code);
        ActivitySettingsBindPresenter.this.getView().loadingClose();
        // Passing needs both isSuccess and a result of exactly "0"; any other result falls through
        // to the toast with the server's message.
        if (ActivitySettingsBindPresenter.this.isSuccess(model)) {
            if ("0".equals(model.getResult())) {
                getView().verifyCodeSuccess(mobile);
                return;
            }
        }
        // A null model means no response came back, so a fixed fallback text is shown instead of a
        // server message.
        if (model != null) {
            QsToast.show(model.getMessage());
        } else {
            QsToast.show("验证码校验失败");
        }
    }
}
