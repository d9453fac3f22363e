/*
 * Debounces clicks for a LevelRankingItem: a click less than 500 ms after the last accepted one is
 * dropped, otherwise its time is recorded and the item's onViewClick runs.
 */
package app.game.adapter;

import android.view.View;

public class RankItemClickListener implements View.OnClickListener {
    public LevelRankingItem item;
    public long lastClickTime;

    public RankItemClickListener(LevelRankingItem item) {
        this.item = item;
    }

    @Override public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long TIME_INTERVAL = 500L;
        if (currentTime - lastClickTime < TIME_INTERVAL) return;
        lastClickTime = currentTime;
        item.onViewClick(v);
    }
}
