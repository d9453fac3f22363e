/*
 * Carries a user list to a CopyListActivity. The constructor stores both, and safeRun passes the
 * stored list to refreshListShow_QsThread_0 when the task runs, reading the public fields only
 * then.
 */
package app.copybook.task;

import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.function.copybook.CopyListActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * 刷新字帖用户列表显示
 */
public class UserListRefreshTask extends SafeRunnable {

    public CopyListActivity activity;
    public ModelBookCopyUserList userList;

    public UserListRefreshTask(CopyListActivity activity, ModelBookCopyUserList userList) {
        this.activity = activity;
        this.userList = userList;
    }

    @Override
    public void safeRun() throws Exception {
        activity.refreshListShow_QsThread_0(userList);
    }
}
