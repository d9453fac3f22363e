/*
 * Applies the same 500 ms tap filter, forwarding accepted taps to
 * LocalBookListActivity.onViewClick.
 */
package app.history.listener;

import android.view.View;

import com.prinerex.history.LocalBookListActivity;

public class LocalBookClickListener implements View.OnClickListener {
    public LocalBookListActivity activity;
    public long                  lastClickTime;

    public LocalBookClickListener(LocalBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long cur = System.currentTimeMillis();
        // Only accepted taps move lastClickTime, so taps arriving every 300 ms are accepted at 0
        // and 600, not at 300.
        if ((cur - lastClickTime) < 500) {
            return;
        }
        lastClickTime = cur;
        activity.onViewClick(view);
    }

}
