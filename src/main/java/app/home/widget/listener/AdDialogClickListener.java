/*
 * Forwards clicks to the dialog's onViewClick but drops any click that arrives less than 500 ms
 * after the last accepted one; because lastClickTime starts at 0, the first click passes.
 */
package app.home.widget.listener;

import android.view.View;

import com.prinerex.home.widget.AdDialog;

public class AdDialogClickListener implements View.OnClickListener{
    public AdDialog dialog;
    public long lastClickTime = 0;

    public AdDialogClickListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long intevalTime = currentTime - lastClickTime;
        // Dropped clicks leave lastClickTime unchanged: accepted at 1000, dropped at 1400,
        // accepted at 1600.
        if (intevalTime < 500) {
            return;
        }
        lastClickTime = currentTime;
        dialog.onViewClick(v);
    }
}
