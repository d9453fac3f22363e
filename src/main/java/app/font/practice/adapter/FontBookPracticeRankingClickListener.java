package app.font.practice.adapter;

import android.view.View;

import com.prinerex.practice.adapter.FontBookPracticeRankingAdapterItem;

/**
 * Hands the clicks of a FontBookPracticeRankingAdapterItem on to its onViewClick; a second click within 500 ms is dropped.
 */
public class FontBookPracticeRankingClickListener implements View.OnClickListener {
    public FontBookPracticeRankingAdapterItem host;
    public long lastClickTime;

    public FontBookPracticeRankingClickListener(FontBookPracticeRankingAdapterItem host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) return;
        lastClickTime = now;
        host.onViewClick(v);
    }
}
