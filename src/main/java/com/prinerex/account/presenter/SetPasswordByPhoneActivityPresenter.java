/*
 * Sets a new password for a phone account by verification code. chanagePwd hands a
 * ChangePasswordPhoneTask to the HTTP thread pool. chanagePwd_QsThread_0 makes the synchronous
 * call, closes loading, and reports pwdUpdateSuccess on result "0" or a toast otherwise.
 */
package com.prinerex.account.presenter;

import android.text.TextUtils;

import com.prinerex.account.SetPasswordByPhoneActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.login.task.ChangePasswordPhoneTask;
import app.util2.UrlHasher;

public class SetPasswordByPhoneActivityPresenter extends FontWriterPresenter<SetPasswordByPhoneActivity> {

    public void chanagePwd_QsThread_0(String phoneNum, String pwd, String type) {
        L.i(initTag(), "requestRegister.....phone:" + phoneNum);
        getView().loading();
        UserHttp http = createHttpRequest(UserHttp.class);
        // type goes between the phone number and the password hash; only the password is hashed.
        BaseModel model = http.changePwdByVerifyCode(phoneNum, type, UrlHasher.hash(pwd));
        // Closed before the checks, so a null response also ends the loading view.
        getView().loadingClose();
        if (model != null) {
            if ("0".equals(model.getResult())) {
                getView().pwdUpdateSuccess();
            } else if (!TextUtils.isEmpty(model.getMessage())) {
                QsToast.show(model.getMessage());
            } else {
                // Used when the result is not "0" and the server sent no message.
                QsToast.show("修改失败，请稍候再试");
            }
        } else {
            QsToast.show("修改失败，请稍候再试");
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void chanagePwd(String phoneNum, String pwd,String type) {
        QsThreadPollHelper.runOnHttpThread(new ChangePasswordPhoneTask(this,phoneNum,pwd,type));
    }

}
