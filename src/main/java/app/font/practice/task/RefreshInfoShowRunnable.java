/*
 * Stores a category and a refresh flag with the recommend child presenter, and safeRun passes them
 * to requestRecommendData_QsThread_0; it has the same simple name as the open class runnable, so
 * imports must name the right package.
 */
package app.font.practice.task;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.practice.presenter.PracticeContentRecommendChildPresenter;

/**
 * Runs PracticeContentRecommendChildPresenter.requestRecommendData_QsThread_0 on the thread that it was posted to.
 */
public class RefreshInfoShowRunnable extends SafeRunnable {
    public PracticeContentRecommendChildPresenter host;
    public String category;
    public boolean isRefresh;

    public RefreshInfoShowRunnable(PracticeContentRecommendChildPresenter host, String category, boolean isRefresh) {
        this.host = host;
        this.category = category;
        this.isRefresh = isRefresh;
    }

    @Override
    public void safeRun() throws Exception {
        host.requestRecommendData_QsThread_0(category, isRefresh);
    }
}
