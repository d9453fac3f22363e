/*
 * Debounces clicks for an expandable coupon row. A click less than 500 ms after the last accepted
 * one is dropped; otherwise it is forwarded to the row's onViewClick.
 */
package coupon.adapter;

import android.view.View;

public class ExpandClickListener implements View.OnClickListener {
    public ExpandableCouponItem couponItem;
    public long lastClickTime;

    public ExpandClickListener(ExpandableCouponItem item) {
        this.couponItem = item;
    }

    @Override public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        couponItem.onViewClick(v);
    }
}
