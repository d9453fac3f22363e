/*
 * Packages the my-font-book list request as a SafeRunnable. Running it calls the main presenter's
 * requestMyFontBookList_QsThread_2.
 */
package app.font.practice.task;

import com.prinerex.practice.presenter.PracticeMainPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class PracticeMyFontBookTask extends SafeRunnable {
    public PracticeMainPresenter presenter;

    public PracticeMyFontBookTask(PracticeMainPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void safeRun() throws Exception {
        presenter.requestMyFontBookList_QsThread_2();
    }
}
