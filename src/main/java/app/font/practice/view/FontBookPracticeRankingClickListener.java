/*
 * Forwards clicks to FontBookPracticeRankingActivity.onViewClick with a 500 ms guard. A click is
 * ignored when it lands less than 500 ms after the last accepted one, and ignored clicks do not
 * restart the timer.
 */
package app.font.practice.view;

import android.view.View;

import com.prinerex.practice.FontBookPracticeRankingActivity;

public class FontBookPracticeRankingClickListener implements View.OnClickListener {
    public long lastClickTime;
    public FontBookPracticeRankingActivity activity;

    public FontBookPracticeRankingClickListener(FontBookPracticeRankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return;
        }
        lastClickTime = time;
        activity.onViewClick(view);
    }
}
