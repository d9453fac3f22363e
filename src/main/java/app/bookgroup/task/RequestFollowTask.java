/*
 * Packages a follow request for BookGroupDetailPresenter as a SafeRunnable: the follow flag and
 * group id captured at construction go, in that order, to requestFollow_QsThread_3 when safeRun
 * runs.
 */
package app.bookgroup.task;

import com.prinerex.bookgroup.presenter.BookGroupDetailPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RequestFollowTask extends SafeRunnable {
    public BookGroupDetailPresenter presenter;
    public boolean follow;
    public String groupId;

    public RequestFollowTask(BookGroupDetailPresenter presenter, boolean follow, String groupId) {
        this.presenter = presenter;
        this.follow = follow;
        this.groupId = groupId;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestFollow_QsThread_3(follow, groupId);
    }
}
