/*
 * Changes an account's password given the old one. requestRegister hands a ChangePasswordOldTask
 * to the HTTP thread pool. requestRegister_QsThread_0 makes the synchronous call and reports back:
 * pwdUpdateSuccess on result "0", otherwise a toast.
 */
package com.prinerex.account.presenter;

import android.text.TextUtils;

import com.prinerex.account.SetPasswordByOldPwdActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.login.task.ChangePasswordOldTask;
import app.util2.UrlHasher;

public class SetPasswordByOldPwdActivityPresenter extends FontWriterPresenter<SetPasswordByOldPwdActivity> {

    public void requestRegister_QsThread_0(String phoneNum, String oldPwd, String pwd) {
        getView().loading();
        UserHttp http = createHttpRequest(UserHttp.class);
        // Both passwords are sent hashed; the new hash comes before the old one in the argument
        // list.
        BaseModel model = http.changePasswordByOldpwd(phoneNum, UrlHasher.hash(pwd), UrlHasher.hash(oldPwd));
        // Loading closes before the response is examined, so it closes for a null response as
        // well.
        getView().loadingClose();
        if (model != null) {
            if ("0".equals(model.getResult())) {
                getView().pwdUpdateSuccess();
            } else if (!TextUtils.isEmpty(model.getMessage())) {
                QsToast.show(model.getMessage());
            } else {
                // A non-zero result with an empty message and a null response both end with the
                // same fallback text.
                QsToast.show("修改失败，请稍候再试");
            }
        } else {
            QsToast.show("修改失败，请稍候再试");
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestRegister(String phoneNum, String oldPwd, String pwd) {
        QsThreadPollHelper.runOnHttpThread(new ChangePasswordOldTask(this,phoneNum,oldPwd,pwd));
    }
}
