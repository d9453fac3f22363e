/*
 * Captures the presenter and four task-list query arguments, then forwards them unchanged and in
 * order to getMainTasksData_QsThread_0 when the SafeRunnable runs.
 */
package app.task;

import com.prinerex.game.presenter.TaskListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MainTasksTask extends SafeRunnable {

    public TaskListPresenter presenter;
    /**
     * These public fields are read only when safeRun executes, so any change made before then
     * alters the request.
     */
    public boolean           isMain;
    public String            groupId;
    public String            categoryId;
    public String            sortType;

    public MainTasksTask(TaskListPresenter presenter, boolean isMain, String groupId, String categoryId, String sortType) {
        this.presenter = presenter;
        this.isMain = isMain;
        this.groupId = groupId;
        this.categoryId = categoryId;
        this.sortType = sortType;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.getMainTasksData_QsThread_0(isMain, groupId, categoryId, sortType);
    }
}
