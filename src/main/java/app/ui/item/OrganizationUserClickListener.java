/*
 * Forwards taps on an organization user item's row to that item and ignores taps that come under
 * 500 ms after the last accepted one.
 */
package app.ui.item;

import android.view.View;

/**
 * description：自己的点击策略，可以防止连续点击
 */
public class OrganizationUserClickListener implements View.OnClickListener {
    public OrganizationUserItem item;
    public long                 lastClickTime;

    public OrganizationUserClickListener(OrganizationUserItem item) {
        this.item = item;
    }

    @Override public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // Dropped taps do not move the window forward.
        if (clickTime - lastClickTime < 500) return;
        lastClickTime = clickTime;
        item.onViewClick(v);
    }
}
