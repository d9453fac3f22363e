/*
 * Captures a presenter with a category id and a task id, and when run passes both ids to the
 * presenter's exchange request. The fields are public and read only at run time, so a change made
 * to them before the task runs is what the presenter receives.
 */
package app.core.game.task;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.game.presenter.TaskListPresenter;

/**
 * Runs TaskListPresenter.requestExchangeTask_QsThread_1 on the thread that requestExchangeTask chose.
 */
public class ExchangeTask extends SafeRunnable {
    public TaskListPresenter host;
    public String categoryId;
    public String taskId;

    public ExchangeTask(TaskListPresenter host, String categoryId, String taskId) {
        this.host = host;
        this.categoryId = categoryId;
        this.taskId = taskId;
    }

    @Override public void safeRun() throws Exception {
        host.requestExchangeTask_QsThread_1(categoryId, taskId);
    }
}
