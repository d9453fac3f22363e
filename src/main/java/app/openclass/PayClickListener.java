/*
 * Relays clicks to the pay activity's onViewClick, throttled so clicks closer than 500 ms to the
 * last forwarded one are dropped.
 */
package app.openclass;

import android.view.View;

import com.prinerex.openclass.OpenClassPayActivity;

public class PayClickListener implements View.OnClickListener {

    public OpenClassPayActivity activity;
    public long lastClickTime;

    public PayClickListener(OpenClassPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Only forwarded clicks update lastClickTime, so a burst of rapid taps passes at most one
        // click every 500 ms.
        if ((currentTimeMillis - lastClickTime) < 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        activity.onViewClick(v);
    }
}
