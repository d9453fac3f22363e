/*
 * Forwards clicks to the pay-success activity's onViewClick, ignoring any click under 500 ms after
 * the last one that was forwarded.
 */
package app.openclass;

import android.view.View;

import com.prinerex.openclass.OpenClassPaySuccessActivity;

public class PaySuccessClickListener implements View.OnClickListener {

    public OpenClassPaySuccessActivity activity;
    public long lastClickTime;

    public PaySuccessClickListener(OpenClassPaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Each instance has its own lastClickTime, so two views sharing one listener also share
        // the 500 ms gap between them.
        if ((currentTimeMillis - lastClickTime) < 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        activity.onViewClick(v);
    }
}
