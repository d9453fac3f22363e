/*
 * Forwards taps to CommunityHotItem.onViewClick, dropping any tap within 500 ms of the last
 * forwarded one.
 */
package app.home.recommend;

import android.view.View;

public class HotItemClickDebounce implements View.OnClickListener {
    public CommunityHotItem item;
    public long lastClickTime;

    public HotItemClickDebounce(CommunityHotItem item) {
        this.item = item;
    }

    @Override public void onClick(View v) {
        long now = System.currentTimeMillis();
        if(now - lastClickTime < 500) return;
        lastClickTime = now;
        item.onViewClick(v);
    }
}
