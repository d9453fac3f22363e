/*
 * Stores a search string and a load-more flag when built, then passes both to the presenter's
 * requestSearchUser_QsThread_1 when the task runs.
 */
package app.core.search.presenter;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.searcher.presenter.SearchUserPresenter;

/** Runs SearchUserPresenter.requestSearchUser on the thread it is posted to. */
public class SearchUserRunnable extends SafeRunnable {
    public SearchUserPresenter presenter;
    public String search;
    public boolean loadMore;

    public SearchUserRunnable(SearchUserPresenter presenter, String search, boolean loadMore) {
        this.presenter = presenter;
        this.search = search;
        this.loadMore = loadMore;
    }

    @Override
    public void safeRun() throws Exception {
        // loadMore is passed unchanged, so the presenter decides whether to add to or replace
        // results.
        presenter.requestSearchUser_QsThread_1(search, loadMore);
    }
}
