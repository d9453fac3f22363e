/*
 * Packages the practice info request as a SafeRunnable. Running it calls the main presenter's
 * requestPracticeInfo_QsThread_1.
 */
package app.font.practice.task;

import com.prinerex.practice.presenter.PracticeMainPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class PracticeInfoTask extends SafeRunnable {
    public PracticeMainPresenter presenter;

    public PracticeInfoTask(PracticeMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestPracticeInfo_QsThread_1();
    }
}
