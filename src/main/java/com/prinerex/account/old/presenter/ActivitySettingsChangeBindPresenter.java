/*
 * Checks an SMS verify code for a mobile number with the server and reports a pass to the
 * ActivitySettingsChangeBind view, passing the mobile along. checkVerifyCode only queues a
 * SettingsChangeBindCodeCheckRunnable on the HTTP thread pool. checkVerifyCode_QsThread_0 makes
 * the blocking request with a loading indicator shown around it.
 */
package com.prinerex.account.old.presenter;

import com.prinerex.account.old.ActivitySettingsChangeBind;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import account.verify.presenter.SettingsChangeBindCodeCheckRunnable;

public class ActivitySettingsChangeBindPresenter extends FontWriterPresenter<ActivitySettingsChangeBind> {
    @ThreadPoint(ThreadType.HTTP)
    public void checkVerifyCode(String mobile, String code) {
        // Nothing is returned here; the result arrives later through the view or a toast.
        QsThreadPollHelper.runOnHttpThread(new SettingsChangeBindCodeCheckRunnable(ActivitySettingsChangeBindPresenter.this, mobile, code));
    }

    public void checkVerifyCode_QsThread_0(String mobile, String code) {
        getView().loading();
        UserHttp http = ActivitySettingsChangeBindPresenter.this.createHttpRequest(UserHttp.class);
        BaseModel model = http.checkVerifyCode(mobile, code);
        ActivitySettingsChangeBindPresenter.this.getView().loadingClose();
        // Passing needs both isSuccess and a result of exactly "0"; every other case ends in one
        // of the two toasts below.
        if (ActivitySettingsChangeBindPresenter.this.isSuccess(model)) {
            if ("0".equals(model.getResult())) {
                getView().verifyCodeSuccess(mobile);
                return;
            }
        }
        // The server's message is used when a model exists; a null model gets the fixed fallback
        // text.
        if (model != null) {
            QsToast.show(model.getMessage());
        } else {
            QsToast.show("验证码校验失败");
        }
    }
}
