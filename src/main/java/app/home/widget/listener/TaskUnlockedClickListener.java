/*
 * Forwards clicks to the dialog's onViewClick but drops any click that arrives less than 500 ms
 * after the last accepted one; because lastClickTime starts at 0, the first click passes.
 */
package app.home.widget.listener;

import android.view.View;

import com.prinerex.home.widget.TaskUnlockedDialog;

public class TaskUnlockedClickListener implements View.OnClickListener {
    public TaskUnlockedDialog dialog;
    public long lastClickTime = 0;

    public TaskUnlockedClickListener(TaskUnlockedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long intevalTime = currentTime - lastClickTime;
        // Dropped clicks do not move the window: a click accepted at 1000 and one dropped at 1400
        // still let a click at 1600 through.
        if (intevalTime < 500) {
            return;
        }
        lastClickTime = currentTime;
        dialog.onViewClick(v);
    }
}
