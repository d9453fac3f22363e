/*
 * Wraps a BookDetailFragment and a progress value so onProgressShow_QsThread_8(progress) can run
 * later as a SafeRunnable. The int is passed through with no range check.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ProgressShowTask extends SafeRunnable {//QsThread
    public BookDetailFragment fragment;
    public    int           progress;


    public ProgressShowTask(BookDetailFragment fragment, int progress) {
        this.fragment = fragment;
        this.progress = progress;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.onProgressShow_QsThread_8(progress);
    }
}
