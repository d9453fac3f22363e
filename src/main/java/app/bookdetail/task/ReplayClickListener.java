/*
 * Debounced click listener for BookDetailReplayFragment views. It forwards a tap to onViewClick
 * only when 500 ms or more have passed since the last accepted tap.
 */
package app.bookdetail.task;

import android.view.View;

import com.prinerex.bookdetail.fragment.BookDetailReplayFragment;

public class ReplayClickListener implements View.OnClickListener {
    public BookDetailReplayFragment replayFragment;
    public long                     lastClickTime;

    public ReplayClickListener(BookDetailReplayFragment replayFragment) {
        this.replayFragment = replayFragment;
    }

    // Ignores clicks that follow the previous one within 500 ms.
    @Override public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // The first tap always passes, because lastClickTime starts at 0. After accepting a tap at
        // 3000 ms, one at 3499 is dropped and one at 3500 passes.
        if (clickTime - lastClickTime < 500) return;
        lastClickTime = clickTime;
        replayFragment.onViewClick(v);
    }
}
