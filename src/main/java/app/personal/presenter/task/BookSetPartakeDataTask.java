/*
 * Wraps a book set partake data request as a SafeRunnable that passes its stored refresh flag and
 * data key to the presenter.
 */
package app.personal.presenter.task;

import com.prinerex.function.persionalmain.presenter.MyBookSetPartakePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class BookSetPartakeDataTask extends SafeRunnable {
    public MyBookSetPartakePresenter presenter;
    /**
     * Like dataKey, this public field is read at run time, not at construction.
     */
    public boolean                   refresh;
    public String                    dataKey;

    public BookSetPartakeDataTask(MyBookSetPartakePresenter presenter, boolean refresh, String dataKey) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.dataKey = dataKey;
    }

    @Override
    public void safeRun() throws Exception {
        // Declared to throw Exception, so failures from the presenter pass to SafeRunnable.
        presenter.requestBookSetPartakeData_QsThread_0(refresh, dataKey);
    }
}
