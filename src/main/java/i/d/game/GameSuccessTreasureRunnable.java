/*
 * Holds a GameSuccessActivity and a treasure info so that a call to
 * showReceiveTreasureDialog_QsThread_1 can be passed around as one task object; safeRun makes that
 * call with the values captured at construction.
 */
package i.d.game;

import com.prinerex.common.http.model.resp.ModelReceiveTreasure;
import com.prinerex.game.GameSuccessActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class GameSuccessTreasureRunnable extends SafeRunnable{

    public GameSuccessActivity activity;
    public ModelReceiveTreasure.TreasureInfo treasureInfo;

    public GameSuccessTreasureRunnable(GameSuccessActivity activity,ModelReceiveTreasure.TreasureInfo treasureInfo) {
        this.activity = activity;
        this.treasureInfo = treasureInfo;
    }

    @Override public void safeRun() throws Exception {
        activity.showReceiveTreasureDialog_QsThread_1(treasureInfo);
    }
}
