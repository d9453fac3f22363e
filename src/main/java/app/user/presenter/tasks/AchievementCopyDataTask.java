/*
 * Packages the refresh flag and requestTag into a SafeRunnable whose safeRun forwards both to
 * presenter.requestAchievementCopyData_QsThread_0.
 */
package app.user.presenter.tasks;

import com.prinerex.user.presenter.AchievementCopyPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class AchievementCopyDataTask extends SafeRunnable {
    public AchievementCopyPresenter presenter;
    public boolean refresh;
    public String requestTag;

    public AchievementCopyDataTask(AchievementCopyPresenter presenter, boolean refresh, String requestTag) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.requestTag = requestTag;
    }

    @Override
    public void safeRun() throws Exception {
        // Both fields are read at run time, so changes to these public fields before execution
        // reach the presenter.
        presenter.requestAchievementCopyData_QsThread_0(refresh, requestTag);
    }
}
