/*
 * Forwards clicks to an open-class row after debouncing. With the last accepted click at 1000 ms,
 * a click at 1300 is dropped and one at 1600 passes.
 */
package coupon.adapter;

import android.view.View;

public class OpenClassClickListener implements View.OnClickListener {
    public OpenClassItem item;
    public long lastClickTime;

    public OpenClassClickListener(OpenClassItem item) {
        this.item = item;
    }

    @Override public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        item.onViewClick(v);
    }
}
