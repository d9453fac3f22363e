/*
 * Forwards clicks to SirCertificationActivity.onViewClick, dropping any click less than 500 ms
 * after the last accepted one.
 */
package creation.callbacks;

import android.view.View;

import com.prinerex.creation.SirCertificationActivity;

public class SirClickListener implements View.OnClickListener {
    public SirCertificationActivity activity;
    public long                     lastClickTime;

    public SirClickListener(SirCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // ignore clicks within 500 ms of the previous one
        if (nowTime - lastClickTime < 500) return;
        lastClickTime = nowTime;
        activity.onViewClick(v);
    }
}
