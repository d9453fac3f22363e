/*
 * Packages a header data request for one font book as a SafeRunnable. Running it passes the stored
 * id and name to the presenter's requestHeaderData_QsThread_0, in that order.
 */
package app.font.practice.task;

import com.prinerex.practice.presenter.FontBookDetailPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class FontBookDetailTask extends SafeRunnable {
    public String                 fontBookId;
    public String fontBookName;
    public FontBookDetailPresenter presenter;

    public FontBookDetailTask(FontBookDetailPresenter presenter, String fontBookId, String fontBookName) {
        this.presenter = presenter;
        this.fontBookId = fontBookId;
        this.fontBookName = fontBookName;
    }


    @Override
    public void safeRun() throws Exception {
        presenter.requestHeaderData_QsThread_0(fontBookId, fontBookName);
    }
}
