/*
 * Captures the book id and local type at construction. safeRun passes them in that order to
 * checkUpdate_QsThread_0. The fields are public and read only when the task runs, so values set on
 * them after construction are the ones the presenter receives.
 */
package practice.task;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.practice.write.presenter.FontBookWritePracticeReviewDetailFragmentPresenter;

/**
 * Runs FontBookWritePracticeReviewDetailFragmentPresenter.checkUpdate_QsThread_0 on the thread that it was posted to.
 */
public class CheckUpdateTask extends SafeRunnable {
    public FontBookWritePracticeReviewDetailFragmentPresenter host;
    public String bookId;
    public String localType;

    public CheckUpdateTask(FontBookWritePracticeReviewDetailFragmentPresenter host, String bookId, String localType) {
        this.host = host;
        this.bookId = bookId;
        this.localType = localType;
    }

    @Override
    public void safeRun() throws Exception {
        host.checkUpdate_QsThread_0(bookId, localType);
    }
}
