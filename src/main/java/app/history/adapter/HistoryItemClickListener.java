/*
 * Forwards taps to a history row's onViewClick, dropping any that come within 500 ms of the last
 * accepted one.
 */
package app.history.adapter;

import android.view.View;

public class HistoryItemClickListener implements View.OnClickListener {
    public HistoryAdapterItem item;
    public long               lastClickTime;

    public HistoryItemClickListener(HistoryAdapterItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        long cur = System.currentTimeMillis();
        // Rejected taps leave lastClickTime unchanged: accepted at 1000, ignored at 1300, accepted
        // again at 1600.
        if ((cur - lastClickTime) < 500) {
            return;
        }
        lastClickTime = cur;
        item.onViewClick(view);
    }

}
