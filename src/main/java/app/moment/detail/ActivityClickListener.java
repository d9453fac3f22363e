/*
 * Passes view clicks to MomentDetailActivity.onViewClick, dropping any click under 500 ms after
 * the last accepted one.
 */
package app.moment.detail;

import android.view.View;

import com.prinerex.moment.detail.MomentDetailActivity;

public class ActivityClickListener implements View.OnClickListener {
    public MomentDetailActivity activity;
    public long lastClickTime;
    
    public ActivityClickListener(MomentDetailActivity _activity){
        activity=_activity;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Clicks at 1000 and 1300 ms: the second is dropped and lastClickTime stays 1000, so the
        // window runs only from accepted clicks.
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        activity.onViewClick(v);
    }
}
