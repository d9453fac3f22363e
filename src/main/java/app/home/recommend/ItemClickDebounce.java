/*
 * Forwards taps to CommunityBookItem.onViewClick, dropping any tap within 500 ms of the last
 * forwarded one.
 */
package app.home.recommend;

import android.view.View;

public class ItemClickDebounce implements View.OnClickListener {

    public long lastClickTime;
    public CommunityBookItem item;

    public ItemClickDebounce(CommunityBookItem item) {
        this.item = item;
    }

    @Override public void onClick(View v) {
        long now=System.currentTimeMillis();
        if (now - lastClickTime < 500) return;

        lastClickTime=now;
        item.onViewClick(v);
    }
}
