/*
 * Throttles clicks on the ranking list screen, forwarding to the fragment's onViewClick only after
 * a 500 ms gap since the last forwarded click.
 */
package app.practice;

import android.view.View;

import com.prinerex.practice.fragment.FontBookPracticeRankingListFragment;

public class FontBookRankingClickListener implements View.OnClickListener {
    public FontBookPracticeRankingListFragment fragment;
    public long lastClickTime;

    public FontBookRankingClickListener(FontBookPracticeRankingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // A click at 1000 ms passes; one at 1499 ms gives 499 and is dropped; one at 1500 ms gives
        // 500 and passes.
        if (elapsedTime < 500) {
            return;
        }
        lastClickTime = currentClickTime;
        fragment.onViewClick(v);
    }
}
