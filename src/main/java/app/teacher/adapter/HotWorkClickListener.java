/*
 * Debounces taps on a HotWorkItem cell, forwarding a click to item.onViewClick only if 500 ms have
 * passed since the last forwarded one; dropped clicks do not reset the window.
 */
package app.teacher.adapter;

import android.view.View;

public class HotWorkClickListener implements View.OnClickListener {
    public HotWorkItem item;
    public long lastClickTime;

    public HotWorkClickListener(HotWorkItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if ((currentTimeMillis - lastClickTime) < 500) return;
        lastClickTime = currentTimeMillis;
        item.onViewClick(view);
    }
}
