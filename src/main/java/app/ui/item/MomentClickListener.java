/*
 * Forwards clicks on a moment item's views to that item and drops repeats that come under 500 ms
 * apart.
 */
package app.ui.item;

import android.view.View;

/**
 * description：自己的点击策略，可以防止连续点击
 */
public class MomentClickListener implements View.OnClickListener {
    public MomentListItem item;
    public long           lastClickTime;

    public MomentClickListener(MomentListItem item) {
        this.item = item;
    }

    @Override public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // Example: after an accepted tap at 1000 ms, a tap at 1300 ms is dropped and a tap at 1600
        // ms passes.
        if (clickTime - lastClickTime < 500) return;
        lastClickTime = clickTime;
        item.onViewClick(v);
    }
}
