/*
 * Defers BookGroupListMainPresenter.requestBookGroupCategoryData_QsThread_0 into a SafeRunnable
 * for the threadpoll plugin; it carries no arguments, only the presenter to call.
 */
package app.bookgroup.task;

import com.prinerex.bookgroup.presenter.BookGroupListMainPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RequestBookGroupCategoryDataTask extends SafeRunnable {
    public BookGroupListMainPresenter presenter;

    public RequestBookGroupCategoryDataTask(BookGroupListMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestBookGroupCategoryData_QsThread_0();
    }
}
