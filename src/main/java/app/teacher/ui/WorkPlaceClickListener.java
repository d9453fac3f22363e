/*
 * Debounces clicks for a WorkPlaceActivity, forwarding to its onViewClick only when 500 ms or more
 * separate this click from the previous forwarded one.
 */
package app.teacher.ui;

import android.view.View;

import com.prinerex.teacher.WorkPlaceActivity;

public class WorkPlaceClickListener implements View.OnClickListener {
    public WorkPlaceActivity activity;
    public long lastClickTime;

    public WorkPlaceClickListener(WorkPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if ((currentTimeMillis - lastClickTime) < 500) return;
        // Only forwarded clicks set this, so clicks at 1000, 1200 and 1500 ms pass, drop, then
        // pass.
        lastClickTime = currentTimeMillis;
        activity.onViewClick(view);
    }
}
