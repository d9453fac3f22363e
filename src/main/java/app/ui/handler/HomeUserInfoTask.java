/*
 * Packages a user info model and its follow flag as a SafeRunnable. When run, it passes both to
 * the home activity's updateHeader_QsThread_0, so the header is refreshed on the thread that
 * executes the task.
 */
package app.ui.handler;

import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class HomeUserInfoTask extends SafeRunnable {
    public UserHomeActivity     activity;
    public ModelUserInfoJava    userInfo;
    public boolean              isFollowed;
    public HomeUserInfoTask(UserHomeActivity activity, ModelUserInfoJava userInfo, boolean isFollowed){
        this.activity = activity;
        this.userInfo = userInfo;
        this.isFollowed = isFollowed;

    }
    @Override
    public void safeRun() throws Exception {
        activity.updateHeader_QsThread_0(userInfo,isFollowed);
    }
}
