/*
 * Forwards clicks to the review activity's onViewClick and drops any click that comes less than
 * 500 ms after the last accepted one, so a burst of taps acts once.
 */
package app.font.practice.click;

import android.view.View;

import com.prinerex.practice.write.FontBookWritePracticeReviewActivity;

public class ReviewActivityClickListener implements View.OnClickListener {
    public FontBookWritePracticeReviewActivity activity;
    public long                                lastClickTime;

    public ReviewActivityClickListener(FontBookWritePracticeReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click always passes this check.
        if (time - lastClickTime < 500) return;
        lastClickTime = time;
        activity.onViewClick(v);
    }
}
