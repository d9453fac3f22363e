/*
 * Defers presenter.requestMessageData_QsThread_0 inside a SafeRunnable, passing the refresh flag
 * that the public field holds when safeRun runs.
 */
package app.user.presenter.tasks;

import com.prinerex.user.presenter.MessageListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MessageListDataTask extends SafeRunnable {
    public MessageListPresenter presenter;
    public boolean refresh;

    public MessageListDataTask(MessageListPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestMessageData_QsThread_0(refresh);
    }
}
