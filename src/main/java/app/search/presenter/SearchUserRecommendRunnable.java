/*
 * Task that, when run, calls the presenter's requestRecommendData_QsThread_0 with the refresh and
 * load-more flags captured at construction.
 */
package app.search.presenter;

import com.prinerex.searcher.presenter.SearchUserPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * QsPack run thread plugin.
 * QsPack 异步操作插件类
 */
public class SearchUserRecommendRunnable
extends SafeRunnable {

    public SearchUserPresenter presenter;
    public boolean refresh;
    public boolean loadMore;

    public SearchUserRecommendRunnable(SearchUserPresenter presenter, boolean refresh, boolean loadMore) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    public void safeRun()
    throws Exception {
        // The flags keep their constructor order: refresh first, then loadMore.
        this.presenter.requestRecommendData_QsThread_0(this.refresh, this.loadMore);
    }
}
