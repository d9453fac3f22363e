/*
 * Packages a newest-list request for BookGroupDetailPresenter as a SafeRunnable: the group id and
 * refresh flag from construction go, in that order, to requestNewestListData_QsThread_1 when
 * safeRun runs.
 */
package app.bookgroup.task;

import com.prinerex.bookgroup.presenter.BookGroupDetailPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RequestNewestListDataTask extends SafeRunnable {
    public BookGroupDetailPresenter presenter;
    public String groupId;
    public boolean refresh;

    public RequestNewestListDataTask(BookGroupDetailPresenter presenter, String groupId, boolean refresh) {
        this.presenter = presenter;
        this.groupId = groupId;
        this.refresh = refresh;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestNewestListData_QsThread_1(groupId, refresh);
    }
}
