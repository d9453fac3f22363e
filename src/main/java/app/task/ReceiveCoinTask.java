/*
 * SafeRunnable carrying one coin task id; running it calls the presenter's
 * requestReceiveCoin_QsThread_2 with that id.
 */
package app.task;

import com.prinerex.game.presenter.TaskListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ReceiveCoinTask extends SafeRunnable {

    public TaskListPresenter presenter;
    public String            coinTaskId;

    public ReceiveCoinTask(TaskListPresenter presenter, String coinTaskId) {
        this.presenter = presenter;
        this.coinTaskId = coinTaskId;
    }

    @Override
    public void safeRun() throws Exception {
        // Any exception thrown here propagates out of safeRun, which is declared to throw
        // Exception.
        presenter.requestReceiveCoin_QsThread_2(coinTaskId);
    }
}
