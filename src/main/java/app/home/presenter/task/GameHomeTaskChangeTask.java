/*
 * Holds a presenter and a task id, and when run passes that id to the presenter's
 * onTaskChanged_QsThread_3. The public fields are read at run time, not at construction.
 */
package app.home.presenter.task;

import com.prinerex.home.presenter.GameHomePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class GameHomeTaskChangeTask extends SafeRunnable {
    public GameHomePresenter presenter;
    public String taskId;

    public GameHomeTaskChangeTask(GameHomePresenter presenter, String taskId) {
        this.presenter = presenter;
        this.taskId = taskId;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.onTaskChanged_QsThread_3(taskId);
    }
}
