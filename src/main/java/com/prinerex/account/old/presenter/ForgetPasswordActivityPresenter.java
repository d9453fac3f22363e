/*
 * Checks the SMS verify code sent for a forgotten password and calls verifyCodeSuccess() on the
 * ForgetPasswordActivity view when it passes. checkVerifyCode queues a
 * ForgetPasswordCodeCheckRunnable on the HTTP thread pool. checkVerifyCode_QsThread_0 does the
 * blocking request between loading() and loadingClose().
 */
package com.prinerex.account.old.presenter;

import com.prinerex.account.old.ForgetPasswordActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import account.verify.presenter.ForgetPasswordCodeCheckRunnable;

public class ForgetPasswordActivityPresenter extends FontWriterPresenter<ForgetPasswordActivity> {
    @ThreadPoint(ThreadType.HTTP)
    public void checkVerifyCode(String mobile, String code) {
        QsThreadPollHelper.runOnHttpThread(new ForgetPasswordCodeCheckRunnable(ForgetPasswordActivityPresenter.this, mobile, code));
    }

    public void checkVerifyCode_QsThread_0(String mobile, String code) {
        getView().loading();
        UserHttp http = ForgetPasswordActivityPresenter.this.createHttpRequest(UserHttp.class);
        BaseModel model = http.checkVerifyCode(mobile, code);
        ForgetPasswordActivityPresenter.this.getView().loadingClose();
        // Passing needs both isSuccess and a result of exactly "0"; unlike the settings screens,
        // the view gets no mobile back.
        if (ForgetPasswordActivityPresenter.this.isSuccess(model)) {
            if ("0".equals(model.getResult())) {
                getView().verifyCodeSuccess();
                return;
            }
        }
        // A failed check shows the server's message, or the fixed fallback text when no model came
        // back.
        if (model != null) {
            QsToast.show(model.getMessage());
        } else {
            QsToast.show("验证码校验失败");
        }
    }
}
