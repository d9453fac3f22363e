/*
 * Packages a recommended category data request as a SafeRunnable. Running it calls the presenter's
 * requestRecommendCategoryData_QsThread_0, with no arguments.
 */
package app.font.practice.task;

import com.prinerex.practice.presenter.PracticeContentRecommendPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class PracticeContentRecommendTask extends SafeRunnable {
    public PracticeContentRecommendPresenter presenter;

    public PracticeContentRecommendTask(PracticeContentRecommendPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void safeRun() throws Exception {
        presenter.requestRecommendCategoryData_QsThread_0();
    }
}
