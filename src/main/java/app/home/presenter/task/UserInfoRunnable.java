/*
 * Stores the game home presenter with two flags, and safeRun passes them to
 * requestUserInfo_QsThread_0, guide flag first; the booleans are copied at construction, so later
 * changes to the caller's variables do not reach the task.
 */
package app.home.presenter.task;

import com.prinerex.home.presenter.GameHomePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UserInfoRunnable extends SafeRunnable {
    public GameHomePresenter presenter;
    public boolean           isGuide;
    public boolean           checkUnfinishedGame;

    public UserInfoRunnable(GameHomePresenter presenter, boolean isGuide, boolean checkUnfinishedGame) {
        this.presenter = presenter;
        this.isGuide = isGuide;
        this.checkUnfinishedGame = checkUnfinishedGame;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestUserInfo_QsThread_0(isGuide, checkUnfinishedGame);
    }
}
