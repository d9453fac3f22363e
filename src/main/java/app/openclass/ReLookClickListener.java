/*
 * Hands clicks to the ReLook activity's onViewClick, throttled so clicks within 500 ms of the last
 * accepted one never reach it.
 */
package app.openclass;

import android.view.View;

import com.prinerex.openclass.OpenClassReLookActivity;

public class ReLookClickListener implements View.OnClickListener {

    public OpenClassReLookActivity activity;
    public long lastClickTime;

    public ReLookClickListener(OpenClassReLookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Taps at 100, 450 and 650 ms after an accepted one: the first is dropped and the next two
        // pass.
        if ((currentTimeMillis - lastClickTime) < 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        activity.onViewClick(v);
    }
}
