/*
 * Forwards view clicks to the owning book row item and filters out rapid repeats.
 */
package app.ui.item;

import android.view.View;

/**
 * description：自己的点击策略，可以防止连续点击
 */
public class BookRowClickListener implements View.OnClickListener {
    public BookRowItem item;
    public long        lastClickTime;

    public BookRowClickListener(BookRowItem item) {
        this.item = item;
    }

    @Override public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // Rejected taps leave lastClickTime unchanged, so the 500 ms window counts from the last
        // accepted tap.
        if (clickTime - lastClickTime < 500) return;
        lastClickTime = clickTime;
        item.onViewClick(v);
    }
}
