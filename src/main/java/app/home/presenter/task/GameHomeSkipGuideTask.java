/*
 * Holds a presenter and, when run, calls its requestSkipNoviceGuide_QsThread_4. The public field
 * is read at run time, so a null presenter fails then.
 */
package app.home.presenter.task;

import com.prinerex.home.presenter.GameHomePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class GameHomeSkipGuideTask extends SafeRunnable {
    public GameHomePresenter presenter;

    public GameHomeSkipGuideTask(GameHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestSkipNoviceGuide_QsThread_4();
    }
}
