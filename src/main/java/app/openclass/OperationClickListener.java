/*
 * Relays clicks to the operation activity's onViewClick, skipping clicks less than 500 ms after
 * the previous forwarded one.
 */
package app.openclass;

import android.view.View;

import com.prinerex.openclass.OpenClassOperationActivity;

public class OperationClickListener implements View.OnClickListener {

    public OpenClassOperationActivity activity;
    public long lastClickTime;

    public OperationClickListener(OpenClassOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Taps at 2000 and 2499 ms: the second is skipped and the next tap needs to come at 2500
        // ms or later.
        if ((currentTimeMillis - lastClickTime) < 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        activity.onViewClick(v);
    }
}
