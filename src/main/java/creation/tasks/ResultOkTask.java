/*
 * Holds a result list and passes it to BookSourceResultPresenter.onResultOk_QsThread_0 when the
 * task runs.
 */
package creation.tasks;

import com.prinerex.creation.presenter.BookSourceResultPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import java.util.ArrayList;

public class ResultOkTask extends SafeRunnable {
    public BookSourceResultPresenter presenter;
    public ArrayList                 results;

    public ResultOkTask(BookSourceResultPresenter presenter, ArrayList results) {
        this.presenter = presenter;
        this.results = results;
    }

    @Override
    public void safeRun() throws Exception {
        // The list is a raw ArrayList, so its element type is not checked here.
        presenter.onResultOk_QsThread_0(results);
    }
}
