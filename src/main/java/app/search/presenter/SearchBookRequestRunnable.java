/*
 * Task that, when run, calls the presenter's requestSearchData_QsThread_0 with the keyword and
 * load-more flag captured at construction.
 */
package app.search.presenter;

import com.prinerex.searcher.presenter.SearchBookPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * QsPack run thread plugin.
 * QsPack 异步操作插件类
 */
public class SearchBookRequestRunnable
extends SafeRunnable {

    /**
     * Passed on unchanged as the presenter's second argument; the constructor names it more.
     */
    public boolean loadMore;
    public String keyword;
    public SearchBookPresenter presenter;

    public SearchBookRequestRunnable(SearchBookPresenter presenter, String keyword, boolean more) {
        this.presenter = presenter;
        this.keyword = keyword;
        this.loadMore = more;
    }

    @Override
    public void safeRun()
    throws Exception {
        this.presenter.requestSearchData_QsThread_0(this.keyword, this.loadMore);
    }
}
