/*
 * Task that, when run, calls the fragment's setFooterShowState_QsThread_0 with the footer flag
 * captured at construction.
 */
package app.search.fragment;

import com.prinerex.searcher.fragment.SearchBookFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * QsPack run thread plugin.
 * QsPack 异步操作插件类
 */
public class SearchBookFooterRunnable
extends SafeRunnable {

    public SearchBookFragment fragment;
    public boolean showFooter;

    public SearchBookFooterRunnable(SearchBookFragment fragment, boolean showFooter) {
        this.fragment = fragment;
        this.showFooter = showFooter;
    }

    @Override
    public void safeRun()
    throws Exception {
        // Any exception thrown by the fragment call propagates out of safeRun, as its throws
        // clause allows.
        this.fragment.setFooterShowState_QsThread_0(this.showFooter);
    }
}
