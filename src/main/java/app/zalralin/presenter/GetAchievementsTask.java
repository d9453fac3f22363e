/*
 * A runnable task that carries a refresh flag to a ZalraLinPresenter. When run, it calls
 * getAchievements_QsThread_0 with the flag.
 */
package app.zalralin.presenter;

import com.prinerex.zalralin.presenter.ZalraLinPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class GetAchievementsTask extends SafeRunnable {
    public ZalraLinPresenter presenter;
    /**
     * This is the only argument, and it is stored at construction.
     */
    public boolean refresh;

    public GetAchievementsTask(ZalraLinPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.getAchievements_QsThread_0(refresh);
    }

}
