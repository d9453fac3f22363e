/*
 * Wraps a parameterless call to presenter.resetViewState_QsThread_1 in a SafeRunnable so it runs
 * when the task is executed.
 */
package app.user.presenter.tasks;

import com.prinerex.user.presenter.MessageListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MessageListResetTask extends SafeRunnable {
    public MessageListPresenter presenter;

    public MessageListResetTask(MessageListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.resetViewState_QsThread_1();
    }
}
