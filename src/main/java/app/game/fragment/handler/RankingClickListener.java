/*
 * Debounces clicks for GameRankingFragment, forwarding each accepted click to fragment.onViewClick
 * and ignoring any click within 500 ms of the last accepted one.
 */
package app.game.fragment.handler;

import android.view.View;

import com.prinerex.game.fragment.GameRankingFragment;

public class RankingClickListener implements View.OnClickListener {
    public GameRankingFragment fragment;
    public long                lastClickTime;

    public RankingClickListener(GameRankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {

        long currentTime = System.currentTimeMillis();
        long TIME_INTERVAL = 500L;
        if (currentTime - lastClickTime < TIME_INTERVAL) return;
        // Only accepted clicks move the timestamp, so taps every 400 ms pass at 0, 800 and 1600
        // ms: every other tap.
        lastClickTime = currentTime;
        fragment.onViewClick(v);
    }
}
