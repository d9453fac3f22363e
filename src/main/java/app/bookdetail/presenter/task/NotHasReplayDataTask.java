/*
 * Wraps the book detail activity presenter and a replay id so notHasReplayData_QsThread_0 can run
 * later as a SafeRunnable. The id is passed on exactly as stored, with no check.
 */
package app.bookdetail.presenter.task;

import com.prinerex.bookdetail.presenter.BookDetailActivityPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class NotHasReplayDataTask extends SafeRunnable {//QsThread
    public BookDetailActivityPresenter presenter;
    public    String                   replayId;


    public NotHasReplayDataTask(BookDetailActivityPresenter presenter, String replayId) {
        this.presenter = presenter;
        this.replayId = replayId;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.notHasReplayData_QsThread_0(replayId);
    }
}
