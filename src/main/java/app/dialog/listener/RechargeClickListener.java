/*
 * Forwards clicks on RechargeDialog views to onViewClick, ignoring any click that comes within 500
 * ms of the previous accepted one.
 */
package app.dialog.listener;

import android.view.View;

import com.prinerex.common.dialog.RechargeDialog;

public class RechargeClickListener implements View.OnClickListener {
    public RechargeDialog dialog;

    public RechargeClickListener(RechargeDialog dialog) {
        this.dialog = dialog;
    }

    public long lastClickTime;

    @Override public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        this.dialog.onViewClick(v);
    }
}
