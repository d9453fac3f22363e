/*
 * Debounces clicks for the single-coupon activity and keeps the time of the last accepted click.
 * Because dropped clicks do not update that time, the 500 ms window counts from the last click
 * that reached onViewClick.
 */
package coupon.listener;

import android.view.View;

import com.prinerex.coupon.CouponSingleActivity;

public class CouponSingleClickListener implements View.OnClickListener {
    public CouponSingleActivity activity;
    public long                 lastClickTime;

    public CouponSingleClickListener(CouponSingleActivity act) {
        this.activity = act;
    }

    @Override public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        activity.onViewClick(v);
    }
}
