/*
 * Defers presenter.requestNoticeData_QsThread_2 inside a SafeRunnable, passing the refresh flag
 * held by the public field when safeRun runs.
 */
package app.user.presenter.tasks;

import com.prinerex.user.presenter.MessageListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MessageListNoticeTask extends SafeRunnable {
    public MessageListPresenter presenter;
    public boolean refresh;

    public MessageListNoticeTask(MessageListPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestNoticeData_QsThread_2(refresh);
    }
}
