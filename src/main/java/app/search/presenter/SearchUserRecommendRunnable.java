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

    public SearchUserRecommendRunnable(SearchUserPresenter obj, boolean b, boolean b2) {
        this.presenter = obj;
        this.refresh = b;
        this.loadMore = b2;
    }

    @Override
    public void safeRun()
    throws Exception {
        // Order matters: refresh (b) comes first, then loadMore (b2), the same order in which the
        // constructor received them.
        this.presenter.requestRecommendData_QsThread_0(this.refresh, this.loadMore);
    }
}
