/*
 * Bundles a ChallengeSuccessRankingFragment with two ranking responses as one task object. safeRun
 * calls updateView_QsThread_0 with world first and friend second, so swapping the constructor
 * arguments also swaps what the fragment receives.
 */
package i.d.p.i.finish;

import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.function.writingcopyfinish.fragment.ChallengeSuccessRankingFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UpdateRankingViewRunnable extends SafeRunnable{

    public ChallengeSuccessRankingFragment fragment;
    public ModelBookCopyUserList world;
    public ModelBookCopyUserList friend;

    public UpdateRankingViewRunnable(ChallengeSuccessRankingFragment fragment,ModelBookCopyUserList world,ModelBookCopyUserList friend) {
        this.fragment = fragment;
        this.world = world;
        this.friend = friend;
    }

    @Override public void safeRun() throws Exception {
        fragment.updateView_QsThread_0(world,friend);
    }
}
