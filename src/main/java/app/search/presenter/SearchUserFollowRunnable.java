/*
 * Task that, when run, calls the presenter's requestFollowUser_QsThread_2 with the user model
 * captured at construction.
 */
package app.search.presenter;

import com.prinerex.common.http.model.resp.ModelSearchUserList;
import com.prinerex.searcher.presenter.SearchUserPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * QsPack run thread plugin.
 * QsPack 异步操作插件类
 */
public class SearchUserFollowRunnable
extends SafeRunnable {

    public SearchUserPresenter presenter;
    /**
     * Stored as given, not copied, so changes made to the model before the task runs are seen by
     * the presenter.
     */
    public ModelSearchUserList.FriendsModel user;

    public SearchUserFollowRunnable(SearchUserPresenter presenter, ModelSearchUserList.FriendsModel model) {
        this.presenter = presenter;
        this.user = model;
    }

    @Override
    public void safeRun()
    throws Exception {
        this.presenter.requestFollowUser_QsThread_2(this.user);
    }
}
