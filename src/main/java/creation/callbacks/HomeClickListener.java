/*
 * Forwards clicks to CreationHomeActivity.onViewClick, dropping any click less than 500 ms after
 * the last accepted one.
 */
package creation.callbacks;

import android.view.View;

import com.prinerex.creation.CreationHomeActivity;

public class HomeClickListener implements View.OnClickListener {
    public CreationHomeActivity activity;
    public long                 lastClickTime;

    public HomeClickListener(CreationHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // ignore clicks within 500 ms of the previous one
        if (nowTime - lastClickTime < 500) return;
        // Only accepted clicks move the timestamp: accepted at 1000, a tap at 1300 is dropped, one
        // at 1600 passes.
        lastClickTime = nowTime;
        activity.onViewClick(v);
    }
}
