/*
 * Holds a presenter and, when run, calls its showNoviceGuide_QsThread_1. The public field is read
 * at run time, so a null presenter fails then.
 */
package app.home.presenter.task;

import com.prinerex.home.presenter.GameHomePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class GameHomeGuideTask extends SafeRunnable {
    public GameHomePresenter presenter;

    public GameHomeGuideTask(GameHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.showNoviceGuide_QsThread_1();
    }
}
