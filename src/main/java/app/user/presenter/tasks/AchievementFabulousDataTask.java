/*
 * Carries refresh and requestTag into a SafeRunnable; safeRun passes them unchanged to
 * presenter.requestAchievementFabulousData_QsThread_0.
 */
package app.user.presenter.tasks;

import com.prinerex.user.presenter.AchievementFabulousPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class AchievementFabulousDataTask extends SafeRunnable {
    public AchievementFabulousPresenter presenter;
    public boolean refresh;
    public String requestTag;

    public AchievementFabulousDataTask(AchievementFabulousPresenter presenter, boolean refresh, String requestTag) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.requestTag = requestTag;
    }

    @Override
    public void safeRun() throws Exception {
        // The fields are read only when this runs, so any change made to these public fields
        // before execution reaches the presenter.
        presenter.requestAchievementFabulousData_QsThread_0(refresh, requestTag);
    }
}
