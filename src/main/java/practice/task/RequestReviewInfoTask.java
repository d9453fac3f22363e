/*
 * Carries a book id and type to requestReviewInifo_QsThread_0 and calls it once per run, in
 * constructor order. The fields are public and are read only inside safeRun, so changing them
 * before the task runs changes the request it makes.
 */
package practice.task;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.practice.write.presenter.FontBookWritePracticeReviewFragmentPresenter;

/**
 * Runs FontBookWritePracticeReviewFragmentPresenter.requestReviewInifo_QsThread_0 on the thread that it was posted to.
 */
public class RequestReviewInfoTask extends SafeRunnable {
    public FontBookWritePracticeReviewFragmentPresenter host;
    public String bookId;
    public String type;

    public RequestReviewInfoTask(FontBookWritePracticeReviewFragmentPresenter host, String bookId, String type) {
        this.host = host;
        this.bookId = bookId;
        this.type = type;
    }

    @Override
    public void safeRun() throws Exception {
        host.requestReviewInifo_QsThread_0(bookId, type);
    }
}
