/*
 * Registers a phone number with a hashed password, then loads the new user's profile, stores it in
 * UserConfig, prepares the user's local storage folder, registers push when it is enabled, and
 * opens the home screen. requestRegister returns at once and hands a RegisterPasswordTask, built
 * with this presenter and the raw arguments, to the HTTP thread pool. requestRegister_QsThread_0
 * and parseData make their HTTP calls synchronously, one after another, so they belong on a worker
 * thread. The loading view is closed on every path that returns, and only while the view is still
 * attached.
 */
package com.prinerex.account.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.prinerex.account.RegisterSetPasswordActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelSetPassword;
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
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.login.task.RegisterPasswordTask;
import app.util2.UrlHasher;

import java.io.File;
import java.util.Stack;

public class RegisterSetPasswordPresenter extends FontWriterPresenter<RegisterSetPasswordActivity> {

    /**
     * Shows the loading view, then continues to parseData only when the call succeeds, carries
     * info and reports result "0". Otherwise it closes the loading view and toasts the server
     * message; a null response gets no toast.
     */
    public void requestRegister_QsThread_0(String phoneNum, String pwd) {
        L.i(initTag(), "requestRegister.....phone:" + phoneNum);
        getView().loading();
        // Only the hashed password goes into the request; the plain pwd is not sent.
        String hashedPwd = UrlHasher.hash(pwd);
        UserHttp http = createHttpRequest(UserHttp.class);
        ModelSetPassword result = http.requestRegister(phoneNum, hashedPwd);
        // parseData reads result.info.user_id at once, so info must be non-null before handing
        // over.
        if (isSuccess(result) && result.info != null && "0".equals(result.getResult())) {
            parseData(result);
        } else {
            if(!isViewDetach())getView().loadingClose();
            if (result != null) QsToast.show(result.getMessage());
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestRegister(String phoneNum, String pwd) {
        // Returns without waiting; the password is still unhashed here and is hashed in
        // requestRegister_QsThread_0.
        QsThreadPollHelper.runOnHttpThread(new RegisterPasswordTask(this,phoneNum,pwd));
    }

    /**
     * An empty user id stops with an error toast. Otherwise the user's root folder is created and
     * the profile is fetched. An unsuccessful fetch or null data falls through to the log line and
     * closes loading without a toast, and a rejected UserConfig update stops with a toast.
     */
    private void parseData(ModelSetPassword result) {
        String useId = result.info.user_id;
        if (TextUtils.isEmpty(useId)) {
            if(!isViewDetach())getView().loadingClose();
            QsToast.show("数据错误");
            return;
        }
        //创建本地数据存储跟目录
        File dir = new File(AppConfig.getUserRootPath(useId));
        // The folder is created before the profile request, so it stays even if the later steps
        // fail; the mkdirs result is not checked.
        if (!dir.exists()) dir.mkdirs();

        UserHttp http = createHttpRequest(UserHttp.class);

        //请求用户信息
        ModelUserInfoJava userInfo = http.requestUserInfoNew(useId);
        if (isSuccess(userInfo)) {
            if (userInfo.data != null) {
                // Puts the id from the register response onto the profile before UserConfig stores
                // it.
                userInfo.data.userId = useId;
                //将用户信息更新到 UserConfig
                boolean login = UserConfig.getInstance().updateUserInfo(userInfo);
                if (!login) {
                    QsToast.show("用户id异常");
                    if(!isViewDetach())getView().loadingClose();
                    return;
                }

                // Push registration runs only after UserConfig holds the new user.
                executeOldLogic();

                if(!isViewDetach())getView().loadingClose();
                //页面跳转
                QsHelper.intent2Activity(HomeActivity.class);

                //关闭首页以外的所有页面
                Stack<Activity> stack = new Stack<>();
                // Loops over a copy, so the screen helper's own stack can change as activities
                // finish without disturbing this loop.
                stack.addAll(QsHelper.getScreenHelper().getActivityStack());
                for (Activity activity:stack){
                    // Compares exact classes, so only HomeActivity instances stay open and
                    // subclasses of it would be finished.
                    if(activity.getClass()!=HomeActivity.class) activity.finish();
                }
                return;
            }
        }
        L.e(initTag(), "login success but get user info fail.....");
        if(!isViewDetach())getView().loadingClose();
    }

    /**
     * Registers push only when isPushClose is false.
     */
    private void executeOldLogic(){
        //注册推送
        if(!AppConfig.getInstance().isPushClose)PushHelper.registerPush();

    }
}
