/*
 * Stores a user guid, a load-more flag and a title-change callback when built, then passes all
 * three to requestDynamicList_QsThread_0 when the task runs on the thread it was posted to.
 */
package app.core.user.tasks;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.user.presenter.UserDynamicListPresenter;

/** Runs UserDynamicListPresenter.requestDynamicList on the thread it is posted to. */
public class UserDynamicListTask extends SafeRunnable {
    public UserDynamicListPresenter presenter;
    public String guid;
    public boolean isLoadMore;
    public UserHomeActivity.OnChildListTitleChanged onChildListTitleChanged;

    public UserDynamicListTask(UserDynamicListPresenter presenter, String guid, boolean isLoadMore, UserHomeActivity.OnChildListTitleChanged onChildListTitleChanged) {
        this.presenter = presenter;
        this.guid = guid;
        this.isLoadMore = isLoadMore;
        this.onChildListTitleChanged = onChildListTitleChanged;
    }

    @Override
    public void safeRun() throws Exception {
        // The callback is handed on as is; this task never calls it, so any title update comes
        // from the presenter.
        presenter.requestDynamicList_QsThread_0(guid, isLoadMore, onChildListTitleChanged);
    }
}
