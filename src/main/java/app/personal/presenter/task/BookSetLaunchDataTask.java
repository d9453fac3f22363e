/*
 * Wraps a book set launch data request as a SafeRunnable that calls the presenter's request method
 * with the refresh flag and data key it holds.
 */
package app.personal.presenter.task;

import com.prinerex.function.persionalmain.presenter.MyBookSetLaunchPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class BookSetLaunchDataTask extends SafeRunnable {
    public MyBookSetLaunchPresenter presenter;
    /**
     * Public and read only when safeRun executes, so a change made before the task runs is what
     * the presenter receives.
     */
    public boolean                  refresh;
    public String                   dataKey;

    public BookSetLaunchDataTask(MyBookSetLaunchPresenter presenter, boolean refresh, String dataKey) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.dataKey = dataKey;
    }

    @Override
    public void safeRun() throws Exception {
        // Runs on whichever thread executes this runnable.
        presenter.requestBookSetLaunchData_QsThread_0(refresh, dataKey);
    }
}
