/*
 * Throttles clicks on a video row: a click is passed to ReLookVideoItem.onViewClick only when at
 * least 500 ms have gone by since the last accepted click on this listener.
 */
package app.ui.item2;

import android.view.View;

public class ReLookVideoClickListener implements View.OnClickListener{
    public ReLookVideoItem item;
    public long lastClickTime;

    public ReLookVideoClickListener(ReLookVideoItem item) {
        this.item = item;
    }

    @Override public void onClick(View v) {
        long millis = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click always passes. Rejected clicks do not
        // reset the timer.
        if ((millis - lastClickTime) < 500) {
            return;
        }

        lastClickTime = millis;
        item.onViewClick(v);
    }
}
