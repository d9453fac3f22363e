/*
 * Forwards clicks to the review detail activity's onViewClick and drops any click that comes
 * within 500 ms of the last accepted one.
 */
package app.font.practice.click;

import android.view.View;

import com.prinerex.practice.write.FontBookWritePracticeReviewDetailActivity;

public class ReviewDetailActivityClickListener implements View.OnClickListener {
    public FontBookWritePracticeReviewDetailActivity activity;
    public long                                      lastClickTime;

    public ReviewDetailActivityClickListener(FontBookWritePracticeReviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // The window is measured from the last accepted click, not the last tap: taps at 0, 300
        // and 600 ms pass at 0 and 600.
        if (time - lastClickTime < 500) return;
        lastClickTime = time;
        activity.onViewClick(v);
    }
}
