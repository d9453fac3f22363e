/*
 * Forwards clicks to MomentEditActivity.onViewClick and drops any click that comes within 500 ms
 * of the last accepted one.
 */
package moment.edit.activity;

import android.view.View;

import com.prinerex.moment.edit.MomentEditActivity;

public class EditActivityClickListener implements View.OnClickListener {
    public MomentEditActivity activity;
    public long lastClickTime;

    public EditActivityClickListener(MomentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // For example, after a click accepted at t=1000, a click at 1300 is dropped, and one at
        // 1500 passes because the gap is no longer under 500.
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;

        activity.onViewClick(v);
    }
}
