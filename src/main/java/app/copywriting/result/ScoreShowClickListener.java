/*
 * Click listener that drops any click arriving less than 500 ms after the last accepted one and
 * forwards the rest to the activity's onViewClick.
 */
package app.copywriting.result;

import android.view.View;

import com.prinerex.function.writingcopyfinish.ChallengeBookScoreShowActivity;

public class ScoreShowClickListener implements View.OnClickListener {

    public ChallengeBookScoreShowActivity activity;
    /**
     * Starts at 0, so the first click always passes.
     */
    public long lastClickTime;

    public ScoreShowClickListener(ChallengeBookScoreShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) {
            return;
        }
        // Updated only on accepted clicks: with clicks at 0, 400 and 800 ms, the one at 400 is
        // dropped and the one at 800 passes.
        lastClickTime = currentTime;
        activity.onViewClick(v);
    }
}
