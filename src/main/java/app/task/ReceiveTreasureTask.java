/*
 * Holds a presenter, a bonus flag and the game data, and when run passes both values to
 * requestReceiveTreasure_QsThread_1 in that order.
 */
package app.task;

import com.prinerex.common.widget.game.GameData;
import com.prinerex.game.presenter.GameSuccessPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ReceiveTreasureTask extends SafeRunnable {

    public GameSuccessPresenter presenter;
    public boolean              isBonus;
    public GameData             gameData;

    public ReceiveTreasureTask(GameSuccessPresenter presenter, boolean isBonus, GameData gameData) {
        this.presenter = presenter;
        this.isBonus = isBonus;
        this.gameData = gameData;
    }

    @Override
    public void safeRun() throws Exception {
        // gameData is the same reference that was given to the constructor, so changes made to
        // that object before the task runs are seen here.
        presenter.requestReceiveTreasure_QsThread_1(isBonus, gameData);
    }
}
