/*
 * Wraps a search keyword so that running the task calls
 * BookSourceSearcherFragment.executeSearch_QsThread_0 with it.
 */
package creation.searcher.handlers;

import com.prinerex.creation.fragment.BookSourceSearcherFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class SearchExecuteTask extends SafeRunnable {
    public BookSourceSearcherFragment fragment;
    public String                     keyword;

    public SearchExecuteTask(BookSourceSearcherFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void safeRun() throws Exception {
        // The keyword is passed as given, with no trimming or empty check.
        fragment.executeSearch_QsThread_0(keyword);
    }
}
