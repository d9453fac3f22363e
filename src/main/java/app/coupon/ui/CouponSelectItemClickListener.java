/*
 * Debounces taps for a CouponSelectItem before calling onViewClick. Only accepted taps update
 * lastClickTime, which starts at 0, so taps at 1000 and 1400 ms forward just the first.
 */
package app.coupon.ui;

import android.view.View;

/**
 * 500ms内的重复点击会被忽略
 */
public class CouponSelectItemClickListener implements android.view.View.OnClickListener{
    public CouponSelectItem item;
    public long lastClickTime;

    public CouponSelectItemClickListener(CouponSelectItem item){
        this.item = item;
    }

    @Override public void onClick(View v){
        long now = System.currentTimeMillis();
        if(now - lastClickTime < 500) return;
        lastClickTime = now;
        item.onViewClick(v);
    }
}
