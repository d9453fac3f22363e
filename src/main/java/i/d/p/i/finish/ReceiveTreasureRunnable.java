/*
 * Bundles a ChallengeSuccessFragment with treasure info as one task object. safeRun passes that
 * info to showReceiveTreasureDialog_QsThread_2, using the values captured at construction and no
 * other state.
 */
package i.d.p.i.finish;

import com.prinerex.common.http.model.resp.ModelReceiveTreasure;
import com.prinerex.function.writingcopyfinish.fragment.ChallengeSuccessFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ReceiveTreasureRunnable extends SafeRunnable{

    public ChallengeSuccessFragment fragment;
    public ModelReceiveTreasure.TreasureInfo treasureInfo;

    public ReceiveTreasureRunnable(ChallengeSuccessFragment fragment,ModelReceiveTreasure.TreasureInfo treasureInfo) {
        this.fragment = fragment;
        this.treasureInfo = treasureInfo;
    }

    @Override public void safeRun() throws Exception {
        fragment.showReceiveTreasureDialog_QsThread_2(treasureInfo);
    }
}
