/*
 * A SafeRunnable that carries one followed flag. When the pool runs it, it passes the flag to the
 * home activity's setFollowButtonState_QsThread_2 to set the follow button.
 */
package app.ui.handler;

import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class HomeFollowStateTask extends SafeRunnable {
    public boolean                followed;
    public UserHomeActivity           activity;
    public HomeFollowStateTask(UserHomeActivity activity, boolean isFollowed){
        this.followed = isFollowed;
        this.activity = activity;
    }
    @Override
    public void safeRun() throws Exception {
        activity.setFollowButtonState_QsThread_2(followed);
    }
}
