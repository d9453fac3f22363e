/*
 * Packages a font book list request and its refresh flag as a SafeRunnable. Running it calls the
 * presenter's requestData_QsThread_0 with that flag, so the request can be queued.
 */
package app.font.practice.task;

import com.prinerex.practice.presenter.AddFontBookListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class AddFontBookListTask extends SafeRunnable {
    public boolean             refresh;
    public AddFontBookListPresenter presenter;

    public AddFontBookListTask(AddFontBookListPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestData_QsThread_0(refresh);
    }
}
