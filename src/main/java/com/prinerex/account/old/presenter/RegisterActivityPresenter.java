/*
 * Checks the SMS verify code entered during registration and calls verifyCodeSuccess() on the
 * RegisterActivity view when it passes. checkVerifyCode queues a RegisterVerifyCodeTask on the
 * HTTP thread pool. checkVerifyCode_QsThread_0 performs the blocking request with loading shown
 * around it.
 */
package com.prinerex.account.old.presenter;

import com.prinerex.account.old.RegisterActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import account.verify.presenter.RegisterVerifyCodeTask;

public class RegisterActivityPresenter extends FontWriterPresenter<RegisterActivity> {
    @ThreadPoint(ThreadType.HTTP)
    public void checkVerifyCode(String mobile, String code) {
        QsThreadPollHelper.runOnHttpThread(new RegisterVerifyCodeTask(RegisterActivityPresenter.this, mobile, code));
    }

    public void checkVerifyCode_QsThread_0(String mobile, String code) {
        getView().loading();
        UserHttp http = RegisterActivityPresenter.this.createHttpRequest(UserHttp.class);
        BaseModel model = http.checkVerifyCode(mobile, code);
        RegisterActivityPresenter.this.getView().loadingClose();
        // Success means isSuccess plus a result of exactly "0"; anything else leads to a toast.
        if (RegisterActivityPresenter.this.isSuccess(model)) {
            if ("0".equals(model.getResult())) {
                getView().verifyCodeSuccess();
                return;
            }
        }
        // Null model gets the fixed fallback text, otherwise the server's message is shown.
        if (model != null) {
            QsToast.show(model.getMessage());
        } else {
            QsToast.show("验证码校验失败");
        }
    }

}
