/*
 * Debounces taps for a CouponGetItem. lastClickTime starts at 0 and changes only when a tap is
 * accepted. For example, taps at 1000, 1300 and 1600 ms forward the first and third, because 300
 * is under 500 but 600 is not.
 */
package app.coupon.ui;

import android.view.View;

/**
 * 500ms内的重复点击会被忽略
 */
public class CouponGetItemClickListener implements android.view.View.OnClickListener{
    public CouponGetItem item;
    public long lastClickTime;

    public CouponGetItemClickListener(CouponGetItem item){
        this.item = item;
    }

    @Override public void onClick(View v){
        long now = System.currentTimeMillis();
        if(now - lastClickTime < 500) return;
        lastClickTime = now;
        item.onViewClick(v);
    }
}
