/*
 * Wraps one call to the presenter's getCategoryData_QsThread_0 in a SafeRunnable so it can be
 * submitted and run later.
 */
package app.task;

import com.prinerex.game.presenter.TaskMainPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CategoryDataTask extends SafeRunnable {

    public TaskMainPresenter presenter;

    public CategoryDataTask(TaskMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.getCategoryData_QsThread_0();
    }
}
