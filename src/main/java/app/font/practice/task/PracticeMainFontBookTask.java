/*
 * Packages the font book data request as a SafeRunnable. Running it calls the main presenter's
 * requestFontBookData_QsThread_0.
 */
package app.font.practice.task;

import com.prinerex.practice.presenter.PracticeMainPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class PracticeMainFontBookTask extends SafeRunnable {
    public PracticeMainPresenter presenter;

    public PracticeMainFontBookTask(PracticeMainPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void safeRun() throws Exception {
        presenter.requestFontBookData_QsThread_0();
    }
}
