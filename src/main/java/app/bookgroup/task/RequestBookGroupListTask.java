/*
 * Captures two category ids and a load-more flag and, when run, passes them unchanged to the
 * presenter's list request. The fields are public and not final, so they can still be changed
 * after construction.
 */
package app.bookgroup.task;

import com.prinerex.bookgroup.presenter.BookGroupListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Carries the category ids and the load-more flag captured at creation into the presenter's list
 * request.
 */
public class RequestBookGroupListTask extends SafeRunnable {
    public BookGroupListPresenter presenter;
    public String                 parentId;
    public String                 sonId;
    public boolean                isLoadMore;

    public RequestBookGroupListTask(BookGroupListPresenter presenter, String parentId, String sonId, boolean isLoadMore) {
        this.presenter = presenter;
        this.parentId = parentId;
        this.sonId = sonId;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void safeRun() throws Exception {
        // The fields are read only at this point, so any change made to them before the pool runs
        // the task is what the presenter receives.
        presenter.requestBookGroupListData_QsThread_0(parentId, sonId, isLoadMore);
    }
}
