/*
 * Forwards view clicks to the write practice review fragment's onViewClick, dropping any click
 * that comes under 500 ms after the last forwarded one.
 */
package app.practice.write.callback;

import android.view.View;

import com.prinerex.practice.write.fragment.FontBookWritePracticeReviewFragment;

public class WriteReviewClickListener implements View.OnClickListener {
    /**
     * Time of the last forwarded click; it starts at 0, so the first click always goes through.
     */
    public long lastClickTime;
    public FontBookWritePracticeReviewFragment fragment;

    public WriteReviewClickListener(FontBookWritePracticeReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Ignore clicks that come within 500 ms of the previous one
        if (currentTime - lastClickTime < 500) {
            return;
        }
        // Only forwarded clicks update this: with clicks at 1000, 1400 and 1600 ms, the first and
        // third go through.
        lastClickTime = currentTime;
        fragment.onViewClick(view);
    }
}
