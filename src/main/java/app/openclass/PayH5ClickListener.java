/*
 * Passes clicks on the H5 pay screen to its activity's onViewClick, discarding clicks within 500
 * ms of the last accepted click.
 */
package app.openclass;

import android.view.View;

import com.prinerex.openclass.OpenClassPayH5Activity;

public class PayH5ClickListener implements View.OnClickListener {

    public OpenClassPayH5Activity activity;
    public long lastClickTime;

    public PayH5ClickListener(OpenClassPayH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // With lastClickTime at 5000, a tap at 5200 is ignored and one at 5600 is forwarded and
        // becomes the new reference.
        if ((currentTimeMillis - lastClickTime) < 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        activity.onViewClick(v);
    }
}
