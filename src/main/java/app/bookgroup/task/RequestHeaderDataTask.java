/*
 * Defers BookGroupDetailPresenter.requestHeaderData_QsThread_0 into a SafeRunnable for the
 * threadpoll plugin, passing the group id captured at construction when safeRun runs.
 */
package app.bookgroup.task;

import com.prinerex.bookgroup.presenter.BookGroupDetailPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RequestHeaderDataTask extends SafeRunnable {
    public BookGroupDetailPresenter presenter;
    public String groupId;

    public RequestHeaderDataTask(BookGroupDetailPresenter presenter, String groupId) {
        this.presenter = presenter;
        this.groupId = groupId;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestHeaderData_QsThread_0(groupId);
    }
}
