/*
 * Bundles a ChallengeSuccessPresenter with the isReceive flag as one task object. safeRun calls
 * requestReceiveTreasure_QsThread_1 with the flag exactly as captured at construction.
 */
package i.d.p.i.presenter;

import com.prinerex.function.writingcopyfinish.presenter.ChallengeSuccessPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ReceiveTreasureRequestRunnable extends SafeRunnable{

    public ChallengeSuccessPresenter presenter;
    public boolean isReceive;

    public ReceiveTreasureRequestRunnable(ChallengeSuccessPresenter presenter,boolean isReceive) {
        this.presenter = presenter;
        this.isReceive = isReceive;
    }

    @Override public void safeRun() throws Exception {
        presenter.requestReceiveTreasure_QsThread_1(isReceive);
    }
}
