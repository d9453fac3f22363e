/*
 * Debounces clicks for the coupon activity. A click within 500 ms of the last accepted one is
 * ignored; otherwise its time is recorded and the click is forwarded to the activity's
 * onViewClick.
 */
package coupon.listener;

import android.view.View;

import com.prinerex.coupon.CouponActivity;

public class CouponActivityClickListener implements View.OnClickListener {
    public CouponActivity activity;
    public long lastClickTime;

    public CouponActivityClickListener(CouponActivity act) {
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
