/*
 * Forwards clicks to ChallengeSuccessRankingFragment.onViewClick, dropping any click within 500 ms
 * of the last accepted one. Only accepted clicks move lastClickTime, and because it starts at 0
 * the first click always passes.
 */
package i.d.p.i.finish;

import com.prinerex.function.writingcopyfinish.fragment.ChallengeSuccessRankingFragment;

public class ChallengeRankingClickListener implements android.view.View.OnClickListener{

    public ChallengeSuccessRankingFragment rankingFragment;

    public ChallengeRankingClickListener(ChallengeSuccessRankingFragment rankingFragment) {
        this.rankingFragment = rankingFragment;
    }

    public long lastClickTime;

    @Override public void onClick(android.view.View v) {
        long nowTime=System.currentTimeMillis();
        if(nowTime - lastClickTime < 500){
            return;
        }
        lastClickTime = nowTime;
        rankingFragment.onViewClick(v);
    }
}
