/*
 * Holds a category and a refresh flag for the font book list presenter; safeRun forwards both to
 * requestMoreRecommendFontBook_QsThread_0, so the task itself loads nothing and keeps no result.
 */
package app.font.practice.task;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.practice.presenter.FontBookListPresenter;

/**
 * Runs FontBookListPresenter.requestMoreRecommendFontBook_QsThread_0 on the thread that it was posted to.
 */
public class RecommendFontBookTask extends SafeRunnable {
    public FontBookListPresenter host;
    public String category;
    public boolean isRefresh;

    public RecommendFontBookTask(FontBookListPresenter host, String category, boolean isRefresh) {
        this.host = host;
        this.category = category;
        this.isRefresh = isRefresh;
    }

    @Override
    public void safeRun() throws Exception {
        host.requestMoreRecommendFontBook_QsThread_0(category, isRefresh);
    }
}
