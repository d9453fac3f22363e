/*
 * Captures a detail fragment and a ModelBookCopyInfo at construction. When safeRun executes, it
 * passes that same info object to the fragment's refreshInfoShow_QsThread_0.
 */
package jalvalio.event;

import com.prinerex.jalvalio.fragment.JalvaLioFragment;
import com.prinerex.common.http.model.resp.ModelBookCopyInfo;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RefreshInfoRunnable extends SafeRunnable {
    public JalvaLioFragment fragment;
    public ModelBookCopyInfo      bookInfo;

    public RefreshInfoRunnable(JalvaLioFragment fragment, ModelBookCopyInfo bookInfo) {
        this.fragment = fragment;
        this.bookInfo = bookInfo;
    }

    @Override public void safeRun() throws Exception {
        fragment.refreshInfoShow_QsThread_0(bookInfo);
    }
}
