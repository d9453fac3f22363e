/*
 * Debounces taps for HistoryBookListActivity, passing a tap to its onViewClick only when at least
 * 500 ms have passed since the previous accepted tap.
 */
package app.history.listener;

import android.view.View;

import com.prinerex.history.HistoryBookListActivity;

public class HistoryBookListClickListener implements View.OnClickListener {

    public HistoryBookListActivity activity;
    public long                    lastClickTime;

    public HistoryBookListClickListener(HistoryBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long cur = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first tap is accepted.
        if ((cur - lastClickTime) < 500) {
            return;
        }
        lastClickTime = cur;
        activity.onViewClick(view);
    }
}
